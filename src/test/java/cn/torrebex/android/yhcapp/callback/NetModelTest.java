/*
 * Exercises NetModel's requests against a local BackendServer that each test starts at the app's
 * own request base URL. The tests check status codes, parsed messages, the signing fields the
 * server received, download failure reporting and a bare request queue. setUp must bind the
 * Android context to StorageModel, NetModel and AppDataStore, fix the three session secrets and
 * restart networking before it fetches a session, because every later request carries that session
 * id. tearDown stops networking and then the server. Calls.await turns each callback-style request
 * into a blocking result whose code, message and response fields the tests read.
 */
package cn.torrebex.android.yhcapp.callback;

import android.app.Application;
import android.os.Looper;
import backend.BackendServer;
import cn.torrebex.android.yhcapp.Calls;
import cn.torrebex.android.yhcapp.net.JsonRequest;
import cn.torrebex.android.yhcapp.net.NetworkError;
import cn.torrebex.android.yhcapp.net.RequestQueue;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** NetModel's requests against the backend stand-in, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class NetModelTest {
    /** The demo user of stubs/backend/backend/seed.json. */
    private static final String PHONE = "13800138000", PASSWORD = "abc123", DEAL_PASSWORD = "123456";
    /**
     * These three secrets go into AppDataStore's secure item list. The session request sends them
     * as s1, s2 and s3, and each later sign is an MD5 over their concatenation, so fixed values
     * let the test compute the expected hashes.
     */
    private static final String S1 = "device-1", S2 = "subscriber-2", S3 = "random-3";

    /**
     * Started fresh in setUp and stopped in tearDown; its lastRequest and verifyCodeOf expose what
     * the app actually sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StorageModel.instance.setContext(app);
        NetModel.instance.setContext(app);
        AppDataStore.INSTANCE.setContext(app);
        AppDataStore.INSTANCE.setSecureItemList(new LinkedList<>(Arrays.asList(S1, S2, S3)));
        // NetModel is a singleton that outlives one test, so any existing connection is dropped
        // and the network restarted before each test.
        NetModel.instance.disConnect();
        NetModel.instance.startNetwork();
        // The server listens at the base URL the app already uses, so no request path needs
        // rewriting.
        server = BackendServer.start(NetModel.INSTANCE.getREQUEST_BASE_URL());
        // Without this session request, later calls would have no sessionId to send;
        // requestsAreSignedWithTheSessionSecrets also reads the session request it leaves behind.
        Calls.await(NetModel.INSTANCE::requestSessionGet);
    }

    @After
    public void tearDown() {
        NetModel.instance.stopNetwork();
        server.stop();
    }

    /**
     * Logs in the seeded demo phone with the given password and blocks until the answer arrives.
     */
    private static Calls login(String password) throws InterruptedException {
        return Calls.await(cb -> NetModel.INSTANCE.requestLogin(PHONE, password, cb));
    }

    private static String md5(String text) throws Exception {
        // Hex-encodes the MD5 of the UTF-8 text, zero-padded to 32 digits. BigInteger drops
        // leading zero bits, so a digest starting with 0x0f would otherwise print only 31
        // characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void requestNeedingLoginFailsWithCodeAndMessage() throws Exception {
        // Balance needs a login. Without one the server answers 403, and parseMessage pulls the
        // login prompt out of the JSON body.
        Calls balance = Calls.await(NetModel.INSTANCE::requestBalance);
        assertEquals(403, balance.code);
        assertEquals("请先登录", AppDataStore.INSTANCE.parseMessage(new JSONObject(balance.message)));
    }

    @Test
    public void registerNeedsTheCodeTheServerSent() throws Exception {
        String phone = "13911112222";
        Calls.await(cb -> NetModel.INSTANCE.requestRegisterVerifyCode(phone, cb));
        String code = server.verifyCodeOf(phone);
        assertNotNull(code);

        // Picks a six-digit code that surely differs from the one sent: if the server sent 000000,
        // 000001 is used.
        String other = code.equals("000000") ? "000001" : "000000";
        // A wrong code gives 400. The right one yields a response and leaves NetModel connected,
        // and the phone check then reports result code 1 for the newly registered phone.
        assertEquals(400, Calls.await(cb -> NetModel.INSTANCE.requestRegister(phone, "pass12", other, "", cb)).code);
        assertNotNull(Calls.await(cb -> NetModel.INSTANCE.requestRegister(phone, "pass12", code, "", cb)).response);
        assertTrue(NetModel.INSTANCE.isConnected());
        assertEquals(1, AppDataStore.INSTANCE.parseResultCode(Calls.await(cb -> NetModel.INSTANCE.requestPhoneCheck(phone, cb)).response));
    }

    @Test
    public void requestsAreSignedWithTheSessionSecrets() throws Exception {
        // The session request from setUp is the last one on that path. It carries the three
        // secrets in plain form and has no sign.
        Map<String, String> session = server.lastRequest("session");
        assertEquals(Arrays.asList(S1, S2, S3), Arrays.asList(session.get("s1"), session.get("s2"), session.get("s3")));
        assertNull(session.get("sign"));

        login(PASSWORD);
        Map<String, String> form = server.lastRequest("login");
        assertEquals(NetModel.INSTANCE.getSessionId(), form.get("sessionId"));
        // Login is signed with md5(S1+S2+S3+timestamp), using the timestamp the form itself
        // carried. It has no tokenSign because no deal token exists yet.
        assertEquals(md5(S1 + S2 + S3 + form.get("timestamp")), form.get("sign"));
        assertNull(form.get("tokenSign"));

        // Query-string requests such as the balance request carry the same sessionId and the same
        // sign scheme as forms.
        Calls.await(NetModel.INSTANCE::requestBalance);
        Map<String, String> query = server.lastRequest("account/balance");
        assertEquals(NetModel.INSTANCE.getSessionId(), query.get("sessionId"));
        assertEquals(md5(S1 + S2 + S3 + query.get("timestamp")), query.get("sign"));

        // Fetching a token with the deal password makes later requests also carry tokenSign, whose
        // MD5 input puts the token before the three secrets.
        Calls.await(cb -> NetModel.INSTANCE.requestToken(DEAL_PASSWORD, cb));
        Calls.await(cb -> NetModel.INSTANCE.requestMessageRead("1", cb));
        form = server.lastRequest("messages/read");
        assertEquals(md5(NetModel.INSTANCE.getToken() + S1 + S2 + S3 + form.get("timestamp")), form.get("tokenSign"));
    }

    @Test
    public void failedDownloadIsReportedOnce() throws Exception {
        AtomicInteger failures = new AtomicInteger();
        // Replacing /v1/ in the base URL points at a file the server does not have, so the
        // download must fail.
        NetModel.INSTANCE.downloadFile(NetModel.INSTANCE.getREQUEST_BASE_URL().replace("/v1/", "/missing.png"), new DownloadCallback() {
            public void onSuccess(byte[] bytes) {
                fail("downloaded");
            }

            public void onProgress(int bytesWritten) {
            }

            public void onFailed(NetworkError error) {
                failures.incrementAndGet();
            }
        });
        // After the first failure, the sleep and a second drain of the main looper give any
        // duplicate callback time to arrive, so a count of exactly one shows a single report.
        Calls.idleUntil(() -> failures.get() > 0, "download failure");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.get());
    }

    @Test
    public void jsonRequestWithoutBodyIsSentAsGet() {
        // A bare RequestQueue that the test starts and stops itself, without going through
        // NetModel.
        RequestQueue queue = new RequestQueue();
        queue.start();
        JSONObject[] answer = new JSONObject[1];
        // With a null body, the request must still reach the boot-up link. answer[0] is set only
        // by the success listener, and any error fails the test at once.
        queue.add(new JsonRequest(-1, NetModel.INSTANCE.getBootupCheckLink(), null, response -> answer[0] = response, error -> fail(error.toString())));
        Calls.idleUntil(() -> answer[0] != null, "boot-up info");
        queue.stop();
        assertEquals(11, answer[0].optInt("androidAppVersion"));
    }
}
