/*
 * Puts an icon in the system tray and lets other code show balloon messages on it. generate queues
 * the icon's construction on the AWT event thread. Only after tray.add succeeds is the icon kept
 * in trIcon_store, which showMessage needs; a message asked for before then gets the tray-use
 * alert instead. The popup holds one close item with two listeners: one shows a thanks balloon,
 * the other iconifies the main frame and then, on a new thread, waits, removes the icon and exits
 * the process.
 */
package ambs;

import java.awt.AWTException;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

public class AMBS_Tray {

    /**
     * Set only after the icon has been added to the tray; while it is null, showMessage has
     * nothing to draw on and generate still builds an icon.
     */
    private static TrayIcon trIcon_store = null;

    /**
     * Holds a tray icon and a finished message from construction time, so a later menu click can
     * show that balloon without looking anything up.
     */
    static class ShowMessageListener implements ActionListener {

        TrayIcon trayIcon;
        String title;
        String message;
        TrayIcon.MessageType messageType;

        ShowMessageListener(TrayIcon trayIcon, String title, String message, TrayIcon.MessageType messageType) {
            this.trayIcon = trayIcon;
            this.title = title;
            this.message = message;
            this.messageType = messageType;
        }

        // shows the stored message on the tray icon
        public void actionPerformed(ActionEvent e) {
            trayIcon.displayMessage(title, message, messageType);
        }
    }

    // SHOW MESSAGE
    public static void showMessage(String title, String text, Integer mode, Integer delay) {

        // Checks for the stored icon rather than the tray itself, so any call made before
        // generate's queued work has run lands in the alert branch.
        if (trIcon_store != null) {

            // display message

            trIcon_store.displayMessage(title, text, TrayIcon.MessageType.NONE);
            AMBSFunctionsO.Waiter(delay);
            AMBSAlert.Alert("","heh",0);

        } else {
            AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_TrayIcon_Use"), 0);
        }

    }


    // method where AMBS icon will be generated - in System Tray
    public static void generate() {
        // Returns at once when an icon has already been added, so later calls do not put a second
        // icon in the tray.
        if (trIcon_store != null) {
            return;
        }
        Runnable runner = new Runnable() {
            public void run() {
                // Without tray support no icon is built, the tray alert is shown and trIcon_store
                // stays null.
                if (SystemTray.isSupported()) {
                    // get the SystemTray instance
                    SystemTray tray = SystemTray.getSystemTray();
                    // load an image
                    Image image = Toolkit.getDefaultToolkit().getImage("AMBS_ico3.gif");
                    //create a popup menu
                    PopupMenu popup = new PopupMenu();
                    // construct a TrayIcon
                    TrayIcon trayIcon = new TrayIcon(image, ResourceBundle.getBundle("ambs/Bundle").getString("Tray_Title"), popup);
                    MenuItem item = null;

                    // create menu item for the default action
                    item = new MenuItem(ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Close"));
                    item.addActionListener(new ShowMessageListener(trayIcon, ResourceBundle.getBundle("ambs/Bundle").getString("Tray_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("Tray_Thanks"), TrayIcon.MessageType.NONE));
                    popup.add(item);

                    // close action: iconify the main frame, remove the tray icon and exit
                    item.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {

                            AMBSApp.getApplication().inst.getFrame().setState(Frame.ICONIFIED);
                            // wait off the event thread, which draws the thanks message meanwhile
                            new Thread(new Runnable() {

                                public void run() {
                                    // Runs on its own thread so the event thread stays free to
                                    // draw the thanks balloon; the icon is removed from the tray
                                    // before System.exit ends the process.
                                    AMBSFunctionsO.Waiter(3);
                                    tray.remove(trayIcon);
                                    System.exit(0);
                                }
                            }).start();
                        }
                    });
                    popup.add(item);


                    // add the TrayIcon to the SystemTray
                    try {
                        tray.add(trayIcon);
                        // Stored only after add returns, so a failed add leaves showMessage on its
                        // alert path.
                        trIcon_store = trayIcon;
                    } catch (AWTException ex) {
                        AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_TrayIcon"), 0);
                    }


                } else {
                    AMBSAlert.Alert( ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"), ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_TrayIcon"), 0);
                }
            }
        };

        // The tray and popup are built on the event thread, so generate returns before the icon
        // exists.
        EventQueue.invokeLater(runner);
    }

}
