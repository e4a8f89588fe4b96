/*
 * Runnable posted to the main looper that completes the owning thread's Flutter result with the
 * fetched token.
 */
package app.push.huawei;

public class TokenResultTask implements Runnable {
    public final TokenFetchThread owner;
    public final String token;

    public TokenResultTask(TokenFetchThread owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        owner.result.success(token);
    }
}
