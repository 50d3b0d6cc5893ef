/*
 * The main view of AMBS. At its start it connects to the database that config.ini names, starts
 * the socket server that the scanner process talks to on SCANNER_PORT and puts the tray icon up.
 * The window shows the state of the scanner's socket and has a menu to edit a user and to exit.
 */
package ambs;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

public class AMBSView extends FrameView {

    /** port where the scanner process connects */
    public static final int SCANNER_PORT = 5125;

    /** connection to the AMBS database, shared with the socket server */
    private AMBS_ConnectRulez DBConnection = new AMBS_ConnectRulez();

    /** shows the state of the scanner's socket */
    private JLabel socketLabel;

    public AMBSView(SingleFrameApplication app) {
        super(app);
        ResourceBundle bundle = ResourceBundle.getBundle("ambs/Bundle");

        socketLabel = new JLabel(bundle.getString("mainApp_Socket_Waiting"));
        socketLabel.setName("socketLabel"); // NOI18N
        socketLabel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
        setComponent(socketLabel);

        ActionMap actionMap = app.getContext().getActionMap(AMBSView.class, this);
        JMenuItem editItem = new JMenuItem(actionMap.get("editUser"));
        editItem.setText(bundle.getString("mainApp_Menu_EditUser"));
        editItem.setName("editUserMenuItem"); // NOI18N
        JMenuItem exitItem = new JMenuItem(actionMap.get("quit"));
        exitItem.setText(bundle.getString("mainApp_Menu_Exit"));
        exitItem.setName("exitMenuItem"); // NOI18N
        JMenu menu = new JMenu(bundle.getString("mainApp_Menu"));
        menu.setName("mainMenu"); // NOI18N
        menu.add(editItem);
        menu.add(exitItem);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setMenuBar(menuBar);

        DBConnection.openConnection(AMBS_INI.readINI("config.ini", "DBIP"),
                AMBS_INI.readINI("config.ini", "DBName"),
                AMBS_INI.readINI("config.ini", "login"),
                AMBS_INI.readINI("config.ini", "password"));
        try {
            new Thread(new AMBS_Socket_Server(SCANNER_PORT, '$', this, DBConnection)).start();
        } catch (IOException e) {
            AMBSAlert.Alert(bundle.getString("mainApp_Error_Title"),
                    bundle.getString("mainApp_Error_Socket_Server_CouldNotCreate"), JOptionPane.ERROR_MESSAGE);
        }
        AMBS_Tray.generate();
    }

    /**
     * Shows what the socket server reports: (0,1,1) the scanner's test arrived, (1,1,1) the reply
     * went out, (0,1,-1) the first message was not a test.
     */
    public void socket_state(int sent, int connected, int result) {
        String key = "mainApp_Socket_TestArrived";
        if (result < 0) {
            key = "mainApp_Socket_NotTest";
        } else if (sent == 1) {
            key = "mainApp_Socket_Replied";
        }
        final String text = ResourceBundle.getBundle("ambs/Bundle").getString(key);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                socketLabel.setText(text);
                getFrame().pack();
            }
        });
    }

    /** Picks a user and opens the edit dialog on it. */
    @Action
    public void editUser() {
        String choice = AMBSDB_Users.UserList(DBConnection);
        if (!choice.equals("") && !choice.equals("<UNKNOWN>")) {
            AMBSUser_Edit_Edit dialog = new AMBSUser_Edit_Edit(getFrame(), AMBSDB_Users.getNumber(choice));
            dialog.setLocationRelativeTo(getFrame());
            dialog.setVisible(true);
        }
    }
}
