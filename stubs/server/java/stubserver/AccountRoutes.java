// Stand-in backend: the account paths of the app (AppURLs): verify codes, accounts, passwords, tokens, app version.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongSupplier;

/**
 * Accounts (by uid, phone and WeChat code), 4-digit verify codes per telephone and message type that expire after
 * {@link #CODE_LIFE}, phones proven by a checked code, and the newest app version with its package.
 */
public final class AccountRoutes {

    /** How long an issued verify code, and a phone proven by one, stays good. */
    public static final long CODE_LIFE = 5 * 60 * 1000L;
    /** The clock codes expire by (tests may move it). */
    public static volatile LongSupplier clock = System::currentTimeMillis;

    private static final Map<StubServer, AccountRoutes> BY_SERVER = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An app account; password is the SHA hex the app sends. */
    public static final class Account {
        public final long uid;
        public volatile String name, telephone, credentialsNo, password, wxCode;
        final StubServer.User user;

        Account(StubServer server, long uid) {
            this.uid = uid;
            user = server.newUser(String.valueOf(uid));
            user.info.put("account", this);
        }

        boolean complete() {
            return notEmpty(name) && notEmpty(telephone) && notEmpty(credentialsNo);
        }

        /** The account as LoginResultBean reads it, with a token when one is given. */
        Map<String, Object> bean(String token) {
            Map<String, Object> bean = new java.util.LinkedHashMap<>();
            bean.put("uid", uid);
            bean.put("name", name);
            bean.put("telephone", telephone);
            bean.put("credentialsNo", credentialsNo);
            bean.put("binding", complete() ? 1 : 0);
            bean.put("access_token", token);
            return bean;
        }
    }

    private final StubServer server;
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    /** "phone/type" to {code, issued at}. */
    private final Map<String, Object[]> codes = new ConcurrentHashMap<>();
    /** "phone/type" to the time a code of that type was checked for the phone. */
    private final Map<String, Long> proven = new ConcurrentHashMap<>();
    private volatile Map<String, Object> latest;

    private AccountRoutes(StubServer server) {
        this.server = server;
        publish(1, "1.0.0", "", false);
    }

    /** The account state of a server. */
    public static AccountRoutes of(StubServer server) {
        return BY_SERVER.get(server);
    }

    static void install(StubServer server) {
        AccountRoutes a = new AccountRoutes(server);
        BY_SERVER.put(server, a);
        server.route("/auth/api/message/mobile/verify_code", call -> {
            String phone = phone(call), type = call.required("messageType");
            if ("retrieve".equals(type) && a.byPhone(phone) == null) {
                throw new StubServer.Fail(StubServer.FAILURE, "该手机号未注册");
            }
            a.issue(phone, type);
            return null;
        });
        server.route("/auth/api/message/login/verify_code", call -> {
            a.issue(phone(call), "login");
            return null;
        });
        server.route("/auth/api/message/code/verify", call -> {
            a.check(phone(call), call.required("messageType"), call.required("code"));
            return null;
        });
        server.route("/auth/login/sms_code", call -> {
            String phone = phone(call);
            a.check(phone, "login", call.required("code"));
            Account account = a.byPhone(phone);
            if (account == null) {
                account = a.create();
                account.telephone = phone;
            }
            return account.bean(server.signIn(account.user));
        });
        server.route("/auth/login/app", call -> {
            String phone = call.param("userName") != null ? call.param("userName") : call.required("phone");
            Account account = a.byPhone(phone);
            boolean ok = account != null && (call.param("password") != null
                    ? call.param("password").equalsIgnoreCase(String.valueOf(account.password))
                    : a.take(phone, "login"));
            if (!ok) {
                throw new StubServer.Fail(9902, "用户名或密码错误");
            }
            return account.bean(server.signIn(account.user));
        });
        server.route("/auth/login/wx/app", call -> {
            String code = call.required("code");
            // The code is only compared with codes already stored on accounts and is never
            // exchanged with WeChat for a user id, as a real WeChat login does. Each code not seen
            // before therefore creates a new account.
            Account account = a.byWxCode(code);
            if (account == null) {
                account = a.create();
                account.wxCode = code;
                StubServer.log("new WeChat account " + account.uid + " for code " + code);
            }
            return account.bean(server.signIn(account.user));
        });
        server.route("/auth/register/account", call -> {
            String phone = phone(call), password = call.required("password");
            if (a.byPhone(phone) != null) {
                throw new StubServer.Fail(StubServer.FAILURE, "该手机号已注册");
            }
            a.prove(phone, "register");
            Account account = a.create();
            account.telephone = phone;
            account.name = call.required("displayName");
            account.credentialsNo = call.required("credentialsNo");
            account.password = password;
            return account.bean(null);
        });
        server.route("/auth/register/account/binding", call -> {
            Account account = a.accounts.get(Long.parseLong(call.required("accountId")));
            if (account == null) {
                throw new StubServer.Fail(9901, "账号不存在");
            }
            String phone = phone(call);
            if (!phone.equals(account.telephone)) {
                a.free(phone, account);
                a.prove(phone, "register");
            }
            account.telephone = phone;
            account.name = call.required("displayName");
            account.credentialsNo = call.required("credentialsNo");
            return account.bean(null);
        });
        server.route("/auth/api/account/retrieve_password", call -> {
            String phone = phone(call), password = call.required("password");
            Account account = a.byPhone(phone);
            if (account == null) {
                throw new StubServer.Fail(StubServer.FAILURE, "该手机号未注册");
            }
            a.prove(phone, "retrieve");
            account.password = password;
            return null;
        });
        server.route("/auth/api/account/update_password", call -> {
            Account account = account(call);
            if (!call.required("oldPassword").equalsIgnoreCase(String.valueOf(account.password))) {
                throw new StubServer.Fail(9902, "原密码错误");
            }
            account.password = call.required("newPassword");
            return null;
        });
        server.route("/auth/api/account/update", call -> {
            Account account = account(call);
            if (account.uid != Long.parseLong(call.required("accountId"))) {
                throw new StubServer.Fail(9403, "无权修改该账号");
            }
            String phone = phone(call);
            a.free(phone, account);
            account.telephone = phone;
            account.name = call.required("displayName");
            account.credentialsNo = call.required("credentialsNo");
            return null;
        });
        server.route("/gateway_server/finance/api/sdk/c_app/check-update", call -> {
            Map<String, Object> version = a.latest;
            int current = Integer.parseInt(call.required("version"));
            return ((Number) version.get("versionCode")).intValue() > current ? version : null;
        });
    }

    /** Holds a newer app version (its package is served under /files/) that check-update offers. */
    public void publish(int versionCode, String versionName, String directions, boolean forceUpdate) {
        // The package is 200 KB of zero bytes after a one-line text header naming the version and
        // code, not an installable Android package.
        byte[] apk = new byte[200 * 1024];
        byte[] head = ("notary app " + versionName + " (" + versionCode + ")\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, apk, 0, head.length);
        Map<String, Object> version = new java.util.LinkedHashMap<>();
        version.put("versionCode", versionCode);
        version.put("versionName", versionName);
        version.put("directions", directions);
        version.put("downloadPath", server.store("notary-" + versionName + ".apk", apk));
        version.put("forceUpdate", forceUpdate);
        latest = version;
    }

    /** The live verify code of a phone and message type ("login", "register", "retrieve"), or null. */
    public String code(String phone, String type) {
        Object[] issued = codes.get(phone + "/" + type);
        return issued == null ? null : (String) issued[0];
    }

    public Account byPhone(String phone) {
        return accounts.values().stream().filter(x -> phone.equals(x.telephone)).findFirst().orElse(null);
    }

    public Account byWxCode(String code) {
        return accounts.values().stream().filter(x -> code.equals(x.wxCode)).findFirst().orElse(null);
    }

    /** A complete account with this phone, name, ID number and password (SHA hex), for tests and fixtures. */
    public Account create(String phone, String name, String credentialsNo, String passwordSha) {
        Account account = create();
        account.telephone = phone;
        account.name = name;
        account.credentialsNo = credentialsNo;
        account.password = passwordSha;
        return account;
    }

    /** Signs the account in and returns its token. */
    public String signIn(Account account) {
        return server.signIn(account.user);
    }

    private Account create() {
        Account account = new Account(server, ids.incrementAndGet());
        accounts.put(account.uid, account);
        return account;
    }

    private void issue(String phone, String type) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(phone + "/" + type, new Object[]{code, clock.getAsLong()});
        // The code is only written to the server log and never sent to the phone, so a tester
        // reads it there or through code(phone, type).
        StubServer.log("verify code for " + phone + " (" + type + "): " + code);
    }

    private void check(String phone, String type, String code) {
        String key = phone + "/" + type;
        Object[] issued = codes.get(key);
        if (issued == null) {
            throw new StubServer.Fail(StubServer.FAILURE, "请先获取验证码");
        }
        if (clock.getAsLong() - (Long) issued[1] > CODE_LIFE) {
            codes.remove(key);
            throw new StubServer.Fail(StubServer.FAILURE, "验证码已过期，请重新获取");
        }
        if (!issued[0].equals(code)) {
            throw new StubServer.Fail(StubServer.FAILURE, "验证码错误");
        }
        codes.remove(key);
        proven.put(key, clock.getAsLong());
    }

    /** Uses up a recent check of a code of this type for the phone. */
    private boolean take(String phone, String type) {
        Long at = proven.remove(phone + "/" + type);
        return at != null && clock.getAsLong() - at <= CODE_LIFE;
    }

    private void prove(String phone, String type) {
        if (!take(phone, type)) {
            throw new StubServer.Fail(StubServer.FAILURE, "请先验证手机号");
        }
    }

    private void free(String phone, Account owner) {
        Account other = byPhone(phone);
        if (other != null && other != owner) {
            throw new StubServer.Fail(StubServer.FAILURE, "该手机号已被其他账号使用");
        }
    }

    private static Account account(StubServer.Call call) {
        Object account = call.user().info.get("account");
        if (!(account instanceof Account)) {
            throw new StubServer.Fail(StubServer.LOGIN_OVERDUE, "登录已过期，请重新登录");
        }
        return (Account) account;
    }

    private static String phone(StubServer.Call call) {
        String phone = call.required("telephone");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail(9901, "手机号格式错误");
        }
        return phone;
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
