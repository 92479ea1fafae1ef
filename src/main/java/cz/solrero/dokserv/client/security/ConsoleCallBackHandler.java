/*
 * Answers JAAS login callbacks on the console in the order given: a name callback reads one line
 * from standard input, a password callback reads without echo through System.console() when one
 * exists and otherwise reads a plain line. Any other callback type throws
 * UnsupportedCallbackException, leaving earlier callbacks already filled.
 */
package cz.solrero.dokserv.client.security;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Zadani jmena a hesla na konzoli (SecTest).
 */
public class ConsoleCallBackHandler implements CallbackHandler {

    /**
     * Created on the first read and reused, so input buffered while reading the name is still
     * there for the password.
     */
    private BufferedReader in;

    public ConsoleCallBackHandler() {
    }

    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (int i = 0; i < callbacks.length; i++) {
            if (callbacks[i] instanceof NameCallback) {
                NameCallback nc = (NameCallback) callbacks[i];
                // print does not flush by itself, so the flush makes the prompt appear before the
                // program blocks on input.
                System.out.print(nc.getPrompt() + " ");
                System.out.flush();
                nc.setName(radek());
            } else if (callbacks[i] instanceof PasswordCallback) {
                PasswordCallback pc = (PasswordCallback) callbacks[i];
                Console console = System.console();
                if (console != null) {
                    // Console.readPassword prints the prompt with a trailing space and returns
                    // null at end of input.
                    pc.setPassword(console.readPassword("%s ", pc.getPrompt()));
                } else {
                    System.out.print(pc.getPrompt() + " ");
                    System.out.flush();
                    String heslo = radek();
                    // At end of input the password is set to null rather than to an empty array.
                    pc.setPassword(heslo == null ? null : heslo.toCharArray());
                }
            } else {
                throw new UnsupportedCallbackException(callbacks[i]);
            }
        }
    }

    /** radek ze standardniho vstupu, null na jeho konci */
    private String radek() throws IOException {
        if (in == null) {
            in = new BufferedReader(new InputStreamReader(System.in));
        }
        return in.readLine();
    }
}
