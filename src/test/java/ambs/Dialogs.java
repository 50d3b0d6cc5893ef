package ambs;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Test helper: answers the program's modal JOptionPane dialogs as they open, as a user would,
 * and keeps their messages in order. Without a queued answer a dialog gets OK.
 */
final class Dialogs {

    /** the answer that closes a dialog by its window, giving no choice */
    static final Object CLOSE = new Object();

    private static final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
    private static final Queue<Object> answers = new ConcurrentLinkedQueue<Object>();
    private static final Set<Window> shown = new HashSet<Window>();

    static {
        Thread closer = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    EventQueue.invokeAndWait(Dialogs::answerOpenDialogs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "dialog closer");
        closer.setDaemon(true);
        closer.start();
    }

    /** Queues the answer to the next dialog: an option such as JOptionPane.NO_OPTION, a choice, or CLOSE. */
    static void answer(Object answer) {
        answers.add(answer);
    }

    /** The message of the next dialog, which is answered by then. */
    static String next() throws InterruptedException {
        String message = messages.poll(30, TimeUnit.SECONDS);
        assertNotNull(message, "no dialog opened");
        return message;
    }

    /** Starts the program as its main does and gives its main window once that shows. */
    static JFrame startProgram() throws Exception {
        AMBSApp.main(new String[0]);
        until(() -> AMBSApp.getApplication().inst != null && AMBSApp.getApplication().inst.getFrame().isShowing());
        return AMBSApp.getApplication().inst.getFrame();
    }

    /** What the call gives when run on the event thread. */
    static <T> T read(Callable<T> call) throws Exception {
        if (EventQueue.isDispatchThread()) {
            return call.call();
        }
        List<T> value = new ArrayList<T>();
        EventQueue.invokeAndWait(() -> {
            try {
                value.add(call.call());
            } catch (Exception e) {
                value.add(null);
            }
        });
        return value.get(0);
    }

    /** Waits until the condition, read on the event thread, holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (Boolean.TRUE.equals(read(condition))) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met");
    }

    /** The component of that name under root. */
    static <T extends Component> T find(Container root, String name) {
        for (Component child : root.getComponents()) {
            if (name.equals(child.getName())) {
                @SuppressWarnings("unchecked")
                T found = (T) child;
                return found;
            }
            if (child instanceof Container) {
                T found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void answerOpenDialogs() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()
                    && ((JDialog) window).getContentPane().getComponentCount() > 0
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                // answered when seen a second time, once the dialog has handled its own showing
                if (shown.add(window)) {
                    continue;
                }
                shown.remove(window);
                JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                Object answer = answers.isEmpty() ? Integer.valueOf(JOptionPane.OK_OPTION) : answers.poll();
                messages.add(String.valueOf(pane.getMessage()));
                if (answer == CLOSE) {
                    window.setVisible(false);
                } else if (answer instanceof Integer) {
                    pane.setValue(answer);
                } else {
                    pane.setInputValue(answer);
                    pane.setValue(JOptionPane.OK_OPTION);
                }
            }
        }
    }
}
