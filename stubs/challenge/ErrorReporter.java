// Stand-in for the Cardinal mobile SDK's error reporter (not served): it prints what it is given.
package challenge;

public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String code, String message, Object extra) {
        System.out.println("[cardinal] error " + code + ":" + message);
    }
}
