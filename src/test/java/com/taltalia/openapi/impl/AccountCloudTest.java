package com.taltalia.openapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taltalia.compat.QvDefaultCompatManager;
import com.taltalia.compat.QvDefaultCompatManager2;
import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.cloud.CloudServer;

/**
 * Register by e-mail code, then log in, through the SDK's own auth client (address query, down
 * channel, up channel) against the cloud stand-in in this process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountCloudTest {

    private CloudServer server;
    private final AtomicReference<Boolean> channelReady = new AtomicReference<>();
    private File outbox;

    @Before
    public void setUp() throws Exception {
        outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new CloudServer();
        server.start(port);

        Application app = RuntimeEnvironment.getApplication();
        SDKVariates.setCompatManager(new QvDefaultCompatManager());
        SDKVariates.setCompatManager2(new QvDefaultCompatManager2());
        SDKConfig.AUTH_MANAGER_V2 = true;
        String dir = app.getCacheDir().getPath();
        QvCore.getInstance().initParams(app, "127.0.0.1", port, "product", 0, dir, dir, dir);
        QvCore.getInstance().setInitListener(() -> channelReady.set(true));
        QvCore.getInstance().start();
    }

    @After
    public void tearDown() {
        QvCore.getInstance().release();
        server.stop();
    }

    @Test
    public void registerWithMailedCodeThenLogIn() throws Exception {
        await(channelReady);
        QvApi2 api = QvApi2.getInstance();
        String email = "user@example.com";

        AtomicReference<Integer> sent = new AtomicReference<>();
        api.accountRegisterSend(email, "auth-email", sent::set);
        assertEquals(0, (int) await(sent));
        List<String> mails = Files.readAllLines(outbox.toPath());
        String code = mails.get(mails.size() - 1).replaceAll(".*code=", "");

        AtomicReference<Integer> wrongCode = new AtomicReference<>();
        api.accountRegisterByEmail(2, email, "secret1", "x" + code, "Ann", wrongCode::set);
        assertEquals(100101116, (int) await(wrongCode));

        AtomicReference<Integer> registered = new AtomicReference<>();
        api.accountRegisterByEmail(2, email, "secret1", code, "Ann", registered::set);
        assertEquals(0, (int) await(registered));

        AtomicReference<QvResult<QvUser>> badLogin = new AtomicReference<>();
        api.userLogin(email, "secret2", 0, badLogin::set);
        assertEquals(100100003, await(badLogin).getCode());

        AtomicReference<QvResult<QvUser>> login = new AtomicReference<>();
        api.userLogin(email, "secret1", 0, login::set);
        QvResult<QvUser> result = await(login);
        assertTrue(result.retSuccess());
        assertEquals("Ann", result.getResult().getNick());
        assertTrue(api.isLoginSuccess());
    }

    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", value.get());
        return value.get();
    }
}
