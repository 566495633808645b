// Stands in for androidx.fragment.app.FragmentManager: wraps the platform fragment manager.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction b() {
        return new Transaction(manager.beginTransaction());
    }

    // The fragment transaction: z() replaces a container's fragment, o() commits it at once.
    public static class Transaction {
        private final android.app.FragmentTransaction transaction;

        Transaction(android.app.FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction z(int containerId, Fragment fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        public void o() {
            transaction.commitNow();
        }
    }
}
