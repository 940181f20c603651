/*
 * The collectors' example: under Robolectric it does the security SDK caller's part. It gives
 * pblp the application context, stores one preference value, runs each collector of
 * ms.bz.bd.c.Pgl by name through pbls.run and prints its answer (or the exception it threw), then
 * builds an AppData from a channel and data and prints it and isEmpty(). Its argument is
 * "preferenceFile,key,value,channel,data" (any part may be empty).
 */
package com.lanteto.pintu.start;

import android.app.Application;
import android.content.Context;

import com.fm.openinstall.model.AppData;
import com.lorradex.qyu.SharedPreferencesHelper;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ms.bz.bd.c.Pgl.pblp;
import ms.bz.bd.c.Pgl.pbls;

@RunWith(RobolectricTestRunner.class)
public class Collectors {
    private static final String[] NAMES = {"a0", "a_2", "b0", "d", "e", "e0", "f", "g", "g0", "h", "h0", "i", "j"};

    public static void main(String[] args) {
        System.setProperty("collectors.args", args.length > 0 ? args[0] : "");
        org.junit.runner.Result run = JUnitCore.runClasses(Collectors.class);
        run.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        String[] input = (System.getProperty("collectors.args") + ",,,,,").split(",", -1);
        Application app = RuntimeEnvironment.getApplication();
        pblp.n().init(app);
        SharedPreferencesHelper.getSharedPreferences(app, input[0], Context.MODE_PRIVATE).edit().putString(input[1], input[2]).commit();
        for (String name : NAMES) {
            Object answer;
            try {
                answer = pbls.run(name, 0L, input[0], input[1]);
            } catch (Exception failure) {
                Throwable cause = failure instanceof InvocationTargetException ? failure.getCause() : failure;
                answer = "threw " + cause;
            }
            if (answer instanceof byte[]) {
                StringBuilder hex = new StringBuilder();
                for (byte b : (byte[]) answer) {
                    hex.append(String.format("%02x", b));
                }
                answer = ((byte[]) answer).length + " bytes " + hex;
            }
            System.out.println(name + " -> " + answer);
        }
        AppData data = new AppData();
        data.setChannel(input[3]);
        data.setData(input[4]);
        System.out.println(data + " isEmpty=" + data.isEmpty());
    }
}
