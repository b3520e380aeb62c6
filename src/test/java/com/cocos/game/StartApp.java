package com.cocos.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: Robolectric launches AppActivity, one script call goes in through the
 * bridge and its reply is printed. Run with: mvn -q test -Dtest=StartApp -Dcall=NAME [-Dvalue=ARG]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        String name = System.getProperty("call", "GetPackageName");
        String reply = new TestApp().call(name, System.getProperty("value", ""));
        System.out.println(name + " -> " + (reply == null ? "(no reply)" : reply));
    }
}
