/*
 * Posted to run a job on the UI thread: run() switches on id, and id 7 starts a file picker from
 * the WebAppInterface's activity; any other id does nothing.
 */
package callbacks;

import android.content.Intent;

import app.webview.WebAppInterface;

/**
 * Work posted to the UI thread; the id says which job runs on the target.
 */
public final class DispatchRunnable implements Runnable {

    public final int id;
    /**
     * Its type depends on id; for id 7 it must be a WebAppInterface, or the cast in run() throws
     * ClassCastException.
     */
    public final Object target;

    public DispatchRunnable(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (id) {
            case 7: {
                // Opens the file picker for the interface's activity; the result comes back to
                // onActivityResult with request code 1.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                ((WebAppInterface) target).activity.startActivityForResult(intent, 1);
                break;
            }
        }
    }
}
