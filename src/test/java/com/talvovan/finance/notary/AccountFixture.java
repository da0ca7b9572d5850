package com.talvovan.finance.notary;

import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.utils.SecureHashAlgorithm;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AccountRoutes;
import stubserver.StubServer;

/**
 * For tests: a complete account on the stub server, stored as the app's logged-in user with a live token.
 * Usage: {@code LoginResultBean user = AccountFixture.loggedIn();} (starts TestServer if needed).
 */
public final class AccountFixture {

    public static final String NAME = "张三";
    public static final String ID_NUMBER = "11010519491231002X";
    public static final String PASSWORD = "abc12345";
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private AccountFixture() {
    }

    /** A new complete account with a fresh phone, logged in. */
    public static LoginResultBean loggedIn() throws Exception {
        return loggedIn(newPhone());
    }

    /** A complete account (NAME, ID_NUMBER, PASSWORD) with this phone registered on the server and logged in. */
    public static LoginResultBean loggedIn(String phone) throws Exception {
        AccountRoutes accounts = AccountRoutes.of(TestServer.start());
        AccountRoutes.Account account = accounts.byPhone(phone);
        if (account == null) {
            account = accounts.create(phone, NAME, ID_NUMBER, SecureHashAlgorithm.shaEncrypt(PASSWORD));
        }
        LoginResultBean user = new LoginResultBean();
        user.setUid(account.uid);
        user.setName(account.name);
        user.setTelephone(account.telephone);
        user.setCredentialsNo(account.credentialsNo);
        user.setBinding(1);
        user.setAccess_token(accounts.signIn(account));
        GlobalContext.setUser(user);
        return user;
    }

    /** The server's account state (codes, accounts, published version). */
    public static AccountRoutes accounts() throws Exception {
        return AccountRoutes.of(TestServer.start());
    }

    /** A phone number no test has used in this run. */
    public static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** Ends every session on the server (the next token-carrying call answers 9401). */
    public static void expireTokens() throws Exception {
        StubServer server = TestServer.start();
        server.tokens.clear();
    }
}
