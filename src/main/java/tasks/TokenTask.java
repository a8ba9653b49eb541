package tasks;

import recreate.RecreateCallbacks;

public final class TokenTask implements Runnable {
    public final int code;
    public final Object first;
    public final Object second;

    public TokenTask(int code, Object first, Object second) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (code) {
            case 1:
                ((RecreateCallbacks) first).token = second;
                return;
        }
    }
}
