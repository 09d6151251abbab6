/*
 * Stand-in for ARouter's Gradle register plugin (arouter-register), which at build time injects a
 * LogisticsCenter.register(className) call for every route table into LogisticsCenter. Here the
 * build (tools/RouteTables.java) lists the tables in com/alibaba/android/arouter/routes/tables.txt
 * and this class registers them before ARouter.init, which finds no dex to scan on the JVM.
 */
package com.alibaba.android.arouter.register;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public final class AutoRegister {
    private AutoRegister() {
    }

    public static void registerTables() {
        try (InputStream in = AutoRegister.class.getResourceAsStream("/com/alibaba/android/arouter/routes/tables.txt")) {
            if (in == null) return;
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String name; (name = reader.readLine()) != null; ) {
                if (!name.isEmpty()) register.invoke(null, name.trim());
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route tables not registered", e);
        }
    }
}
