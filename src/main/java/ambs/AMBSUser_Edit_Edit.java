/*
 * Dialog that edits one existing user. The constructor opens the database link from config.ini
 * settings and loads user and group lists into an AMBSChecker. It then copies the user's row into
 * the text fields, keeps the original values in oldData, and fills the managed-groups combo. Key
 * and mouse listeners re-run per-field checks that color each field green or yellow; a field
 * passes when the checker approves it or when its text equals its original value. Apply re-checks
 * everything and then runs a chain of writes in fixed order, each gated on the previous result
 * being non-negative: the Users row, additional groups, the rights-table login and password,
 * privilege revoke and regrant, and manager reassignment. The dialog is disposed after that chain,
 * whatever its outcome.
 */
package ambs;

import java.awt.Color;
import java.awt.Frame;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.text.JTextComponent;

import org.jdesktop.application.Action;

/**
 * Source file for user Edit Window
 *
 */
public class AMBSUser_Edit_Edit extends javax.swing.JDialog {
    
    /* Class constructor */
    public AMBSUser_Edit_Edit(Frame parent, String user) {
        // Field initializers (DBLink, oldData, dComboModel) run right after super(parent), so
        // these objects already exist when initComponents and the database calls below use them.
        super(parent);
        initComponents();
        // store_user keeps the number the dialog was opened with; Apply matches the Users row by
        // it, so the row is still found after the number field has been edited.
        store_user = user;
        // Loaded fields start green because their text will equal the remembered originals, which
        // every check accepts; the password fields start yellow because they are empty.
        make_good( jTextField3 );
        make_good( jTextField5 );
        make_good( jTextField6 );
        make_good( jTextField7 );
        make_good( jTextField8 );
        make_good( jTextField9 );
        make_bad( jPasswordField1 );
        make_bad( jPasswordField2 );
        
        // ### Set up and initiate AMBSChecker
        DBLink.openConnection(AMBS_INI.readINI("config.ini", "DBIP"),
                AMBS_INI.readINI("config.ini", "DBName"),
                AMBS_INI.readINI("config.ini", "login"),
                AMBS_INI.readINI("config.ini", "password"));
        // The checker must hold the current user and group lists before any check_ method asks it
        // about a value, so both are fetched here, before getData and before the dialog can
        // receive key events.
        checker = new AMBSChecker( DBLink );
        try {
            checker.getUsers();
            checker.getGroups();
        } catch ( SQLException err ) {
            // A failed list load is reported, but construction goes on and the dialog still opens
            // with whatever the checker already holds.
            AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                    java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotAdd"),
                    JOptionPane.ERROR_MESSAGE);
        }
        // Order matters: getData fills jTextField3 and jTextField6, which setManagerCombo and the
        // manager label on the next lines read.
        getData( user );
        setManagerCombo( );
        jLabel10.setText( AMBSFunctionsDB.resolve_manager( DBLink, jTextField6.getText() ) );
    }
    
    
    /* Sets data inside Manager combo box */
    private void setManagerCombo() {
        // Groups already managed by the user whose number is in jTextField3 become combo entries;
        // the same model is edited by the Add and Remove actions and read back at Apply.
        ArrayList<String> toInsert = AMBSDB_Users.getManagedGroups(DBLink, jTextField3.getText() );
        
        Iterator itr = toInsert.iterator();
        while( itr.hasNext() ) {
            dComboModel.addElement( itr.next() );
        }
        
        jComboBox1.setModel( dComboModel );
    }
    
    /* Escapes a value for use inside a quoted SQL string literal */
    private static String escapeSql( String value ) {
        // Backslashes are doubled before quotes are prefixed, so the backslash added in front of a
        // quote is not doubled again: O'Brien becomes O\'Brien and a\b becomes a\\b. A null value
        // stays null.
        if( value == null )
            return null;
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
    
    /* Get data for selected user */
    private void getData(String user) {
        // LIMIT 0, 1 returns at most one row, so the copy loop below runs once for a found user
        // and not at all for an unknown number, leaving the fields and oldData empty.
        String query = "SELECT Number, Login, RealName, MainGroup, Manager FROM "
                +AMBS_INI.readINI("config.ini", "DBName")+".Users WHERE Number='"+escapeSql(user)
                +"' LIMIT 0, 1";
        ResultSet userData = null;
        String manag_id = "",
                maing_id = "";
        userData = DBLink.executeQuerryGet( query );
        
        // Each row is copied as a five-element array in the order Number, Login, RealName,
        // MainGroup, Manager; the fill loop reads it by those positions, so temp[3] is the main
        // group and temp[4] the manager.
        ArrayList<String[]> spareData = new ArrayList<String[]>();
        try {
            while( userData.next() ) {
                String[] temp = { userData.getString("Number"),
                    userData.getString("Login"), userData.getString("Realname"),
                    userData.getString("MainGroup"), userData.getString("Manager") };
                spareData.add( temp );
            }
            
            /* Fill the fields from the copied rows and remember the original values */
            for( int i = 0; i < spareData.size(); i++ ) {
                String[] temp = spareData.get(i);
                manag_id = temp[4];
                maing_id = temp[3];
                jTextField3.setText( temp[0] );
                // oldData receives six entries in a fixed order, each read back from its field
                // after setting: 0 number, 1 login, 2 real name, 3 manager, 4 main group, 5
                // additional groups. The check_ methods rely on these indices.
                oldData.add( jTextField3.getText() );
                jTextField4.setText( temp[1] );
                oldData.add( jTextField4.getText() );
                // The new-login field starts as a copy of the current login, which check_f9
                // accepts because it equals oldData entry 1.
                jTextField9.setText( jTextField4.getText() );
                jTextField5.setText( temp[2] );
                oldData.add( jTextField5.getText() );
                jTextField6.setText( manag_id );
                oldData.add( jTextField6.getText() );
                jTextField7.setText( maing_id );
                oldData.add( jTextField7.getText() );
                // Additional groups are read through AMBSDB_Users for the number just set and
                // joined by AMBSFunctionsS.tokenize_comma into the single text shown in
                // jTextField8.
                jTextField8.setText( AMBSFunctionsS.tokenize_comma(AMBSDB_Users.getAddGroups(DBLink, jTextField3.getText() ) ) );
                oldData.add( jTextField8.getText() );
                // The window title is the localized edit title followed by the user's real name.
                this.setTitle( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("User_Edit_Title")+" :: "+
                        jTextField5.getText() );
            }
        } catch( SQLException err ) {
            // On an SQL error each displayed field gets the localized unknown marker in angle
            // brackets, and the alert shows the error code and message.
            jTextField3.setText( "<"+java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Unknown")+">" );
            jTextField4.setText( "<"+java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Unknown")+">" );
            jTextField9.setText( jTextField4.getText() );
            jTextField5.setText( "<"+java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Unknown")+">" );
            jTextField6.setText( "<"+java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Unknown")+">" );
            jTextField7.setText( "<"+java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Unknown")+">" );
            jTextField8.setText( "<"+java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Unknown")+">" );
            
            AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                            java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotConnect")+"\nCode: "+err.getErrorCode()+"\nDescription: "+err.getMessage(),
                            JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Linear scan of the shared combo model comparing entries with equals; what must not be null.
     */
    private boolean ComboContains(String what) {
        for( int i = 0; i < dComboModel.getSize(); i++ ) {
            if( what.equals( dComboModel.getElementAt(i) ) ) {
                return true;
            }
        }
        return false;
    }
    // Action methods - START ---------------------------------------------^
    
    
    /* Adds managed group to jComboBox1 */
    @Action
    public void User_Edit_Edit_AddManagedGroup() {
        // The string picked through AMBSDB_Groups.GroupList is stored as shown; Apply later turns
        // each entry into a number with AMBSDB_Users.getNumber. A duplicate and an empty result
        // both get the same already-exists alert.
        String temp = AMBSDB_Groups.GroupList( DBLink );
        if( !ComboContains(temp) && !temp.equals("") ) {
            dComboModel.addElement( temp );
        } else {
            AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                    java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotAddGroup_Exists"),
                        JOptionPane.ERROR_MESSAGE);
        }
    }
  
    
    /* Removes managed group from jComboBox1 */
    @Action
    public void User_Edit_Edit_RemoveManagedGroup() {
        // Nothing happens when the combo is empty or has no selection, since getSelectedItem then
        // returns null.
        if( dComboModel.getSelectedItem() != null )
            dComboModel.removeElement( dComboModel.getSelectedItem() );
    }
    
    /* DISPOSES of the window (closes window) */
    @Action
    public void User_Edit_Edit_Close() {
        // Closes without writing anything, so edits made in the fields are dropped.
        setVisible( false );
        dispose();
    }
    
    /* Checks if input is OK */
    private boolean input_checked() {
        // The && chain short-circuits: after the first failing check the later fields are not
        // re-checked and keep their previous colors. The order is number, real name, manager, main
        // group, additional groups, new login, password, confirmation.
        if( check_f3()&& check_f5()&& check_f6()&& check_f7()&& check_f8()&& check_f9()&& check_pf1() && check_pf2() ) {
            return true;
        } else {
            return false;
        }
    }
    
    /* Alters user in DB */
    @Action
    public void User_Edit_Edit_Apply() {
        // Nothing is written unless all checks pass; when they fail the dialog stays open so the
        // yellow fields can be corrected.
        if( input_checked() ) {
            // Output carries the int result of each database step; zero or more counts as success
            // and lets the next step run.
            int Output = -1;
            boolean tester = true;
            if( DBLink == null )
                tester = DBLink.openConnection(AMBS_INI.readINI("config.ini", "DBIP"),
                        AMBS_INI.readINI("config.ini", "DBName"),
                        AMBS_INI.readINI("config.ini", "login"),
                        AMBS_INI.readINI("config.ini", "password"));
            
            if( tester ) {
                // Every text value goes through escapeSql because it sits inside single quotes;
                // the row is matched by the original number in store_user, so a changed Number
                // renumbers the existing row.
                String Qrry = "UPDATE "+AMBS_INI.readINI("config.ini", "DBName")+".Users SET Number='";
                Qrry = Qrry + escapeSql(jTextField3.getText());
                Qrry = Qrry + "', Login='";
                Qrry = Qrry + escapeSql(jTextField9.getText());
                Qrry = Qrry + "', Realname='";
                Qrry = Qrry + escapeSql(jTextField5.getText());
                Qrry = Qrry + "', Manager='";
                Qrry = Qrry + escapeSql(jTextField6.getText());
                Qrry = Qrry + "', Maingroup='";
                Qrry = Qrry + escapeSql(jTextField7.getText());
                Qrry = Qrry + "' WHERE Number='"+ escapeSql(store_user) +"'";
                /* Qrry is done preparing, execute it */
                Output = DBLink.executeQuerrySet( Qrry );
                
                /* Using the stuff in jPasswordField */
                String temp = "";
                // The password is rebuilt char by char from jPasswordField1; the same text is then
                // passed to the rights-table update, setRights, removeManager and setManager.
                for( int i= 0; i < jPasswordField1.getPassword().length; i++ ) {
                    temp += jPasswordField1.getPassword()[i];
                }
                
                /* Update MySQL 'User' system database */
                // Start with additional rights, once the user's row is stored
                if( Output >= 0 ) {
                    // Additional groups are replaced, not merged: every entry for the number now
                    // in jTextField3 is removed, then one entry is added per group resolved from
                    // jTextField8. This runs whenever the Users update succeeded, with or without
                    // a new password.
                    AMBSDB_Users.RemoveAddGroups(DBLink, jTextField3.getText());
                    for( String group : AMBSFunctionsDB.resolve_groups_AL(DBLink, jTextField8.getText()) )
                        AMBSDB_Users.addAddGroup(DBLink, jTextField3.getText(), group);
                }
                
                // Now continue with other settings
                if( Output >= 0 && temp.equals("") == false ) {
                    // The rights-table entry is found by the original login in read-only
                    // jTextField4 and renamed to the new login together with the new password
                    // hash; the schema and table names come from config.ini.
                    Qrry = "UPDATE "+AMBS_INI.readINI("config.ini", "rightsDB")+"."+AMBS_INI.readINI("config.ini", "rightsTable")+" SET password = PASSWORD('"+escapeSql(temp)+"'), ";
                    Qrry += "user='"+escapeSql(jTextField9.getText())+"'";
                    Qrry += " WHERE user='"+escapeSql(jTextField4.getText())+"'";
                    Output = DBLink.executeQuerrySet(Qrry);
                    Qrry = "FLUSH PRIVILEGES";
                    // The two results are added, so the pair passes only if the sum is
                    // non-negative: an UPDATE yielding -1 with FLUSH yielding 0 gives -1 and stops
                    // the chain.
                    Output += DBLink.executeQuerrySet(Qrry);
                    
                    // Privileges are stripped from the new login at host '%' before setRights
                    // grants those of the groups; the revoke names the new login, so it has to
                    // follow the rename above.
                    if( Output >= 0 ) {
                        /* Revoke all privileges to be prepared for the new ones */
                        Qrry = "REVOKE ALL PRIVILEGES, GRANT OPTION FROM '"+escapeSql(jTextField9.getText())+"'@'%'";
                        Output = DBLink.executeQuerrySet(Qrry);
                        Qrry = "FLUSH PRIVILEGES";
                        Output += DBLink.executeQuerrySet(Qrry);
                        
                        // setRights receives the new login, the password, the main group from
                        // jTextField7 and the additional-groups text from jTextField8.
                        if( Output >= 0 ) {
                            /* Set rights from group assigned to user */
                            Output = AMBSDB_Users.setRights(DBLink, jTextField9.getText(), temp, jTextField7.getText(), jTextField8.getText() );
                            
                            if( Output >= 0 ) {
                                /* Remove manager attribute for users that have currently this user as manager */
                                ArrayList<String> ComboData = new ArrayList<String>();
                                // The combo holds display strings, so each entry is turned into a
                                // group number before the manager calls, which take the numbers in
                                // ComboData.
                                for( int i = 0; i < dComboModel.getSize(); i++ ) {
                                    String groupNumber = AMBSDB_Users.getNumber( dComboModel.getElementAt(i).toString() );
                                    ComboData.add( groupNumber );
                                }
                                
                                // removeManager runs before setManager, so only the groups now in
                                // the combo are handed over for the new assignment.
                                Output = AMBSDB_Users.removeManager(DBLink, jTextField3.getText(), temp);
                                if( Output >= 0 ) {
                                    /* Now add new per-managed users */
                                    Output = AMBSDB_Users.setManager(DBLink, jTextField3.getText(), jTextField9.getText(), temp, ComboData);
                                    if( Output >= 0 ) {
                                        // The success notice appears only when every step of the
                                        // chain returned zero or more; each failing step shows the
                                        // same CouldNotEditUser alert.
                                        AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Notify_Title"),
                                                        java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Notify_Done"),
                                                        JOptionPane.INFORMATION_MESSAGE);
                                    } else {
                                        AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                                                         java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotEditUser"),
                                                         JOptionPane.ERROR_MESSAGE);
                                    }
                                } else {
                                    AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                                                     java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotEditUser"),
                                                     JOptionPane.ERROR_MESSAGE);
                                }
                            } else {
                                AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                                                 java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotEditUser"),
                                                 JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                                             java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotEditUser"),
                                             JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                                         java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotEditUser"),
                                         JOptionPane.ERROR_MESSAGE);
                    }
                } else if( Output < 0 ) {
                    // Reached when the Users update failed; a successful update with an empty
                    // password skips both branches and shows no message.
                    AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                                     java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotEditUser"),
                                     JOptionPane.ERROR_MESSAGE);
                }
                
            } else {
                AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                                 java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_CouldNotEditUser"),
                                 JOptionPane.ERROR_MESSAGE);
            }
            // After the database path the dialog closes whatever the outcome, so a failed edit has
            // to be retried by reopening the dialog.
            setVisible(false);
            dispose();
        } else {
            /* Error rised when some data doesn't match specifications */
            AMBSAlert.Alert( java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_Title"),
                             java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Error_UserEdit_InputError"),
                             JOptionPane.ERROR_MESSAGE);
        }
    }
    
    // Action methods - END -----------------------------------------------!
    
    
    
    /* Sets field to "good" */
    private void make_good( JTextComponent cpt ) {
        // A green background marks a field the latest check accepted; make_bad uses yellow, and
        // the check_ methods switch each field between the two.
        cpt.setBackground( Color.green );
        cpt.setForeground( Color.darkGray );
    }
    
    /* Sets field to "not good" */
    private void make_bad( JTextComponent cpt ) {
        cpt.setBackground( Color.yellow );
        cpt.setForeground ( Color.darkGray );
    }
    
    /* Checks if input is OK in jTextField3 */
    private boolean check_f3() {
        // Accepted when the checker approves the number or it equals oldData entry 0, so keeping
        // the user's own number passes. The oldData lookup runs only when the checker rejects the
        // text, and it needs getData to have stored the originals.
        if( checker.check_usr_number( jTextField3.getText() ) || oldData.get(0).equals(jTextField3.getText()) ) {
            make_good( jTextField3 );
            return true;
        }
        
        make_bad( jTextField3 );
        return false;
    }
    
    /* Checks if input is OK in jTextField9 */
    private boolean check_f9() {
        // Same pattern for the new login: the checker's approval, or equality with oldData entry
        // 1, the login loaded at start.
        if( checker.check_usr_login( jTextField9.getText() ) || oldData.get(1).equals(jTextField9.getText()) ) {
            make_good( jTextField9 );
            return true;
        }
        make_bad( jTextField9 );
        return false;
    }
    
    /* Checks if input is OK in jTextField7 */
    private boolean check_f7() {
        // The main group passes when the checker approves it or it is unchanged from oldData entry
        // 4.
        if( checker.check_not_grp_number( jTextField7.getText() ) || oldData.get(4).equals(jTextField7.getText()) ) {
            make_good( jTextField7 );
            return true;
        }
        make_bad( jTextField7 );
        return false;
    }
    
    /* Checks if input is OK in jTextField6 */
    private boolean check_f6() {
        // On success jLabel10 is shown with the manager resolved from the number; on failure it is
        // hidden and reset to none. The unchanged manager from oldData entry 3 always passes.
        if( checker.check_usr_not_number( jTextField6.getText() ) || oldData.get(3).equals(jTextField6.getText()) ) {
            make_good( jTextField6 );
            jLabel10.setVisible( true );
            jLabel10.setText( AMBSFunctionsDB.resolve_manager( DBLink, jTextField6.getText() ) );
            return true;
        } else {
            jLabel10.setVisible( false );
            jLabel10.setText("none");
        }
        make_bad( jTextField6 );
        return false;
    }
    
    /* Checks if input is OK in jTextField8 */
    private boolean check_f8() {
        
        // The additional-groups text is checked together with the main group in jTextField7, so
        // editing the main group can change whether this field passes; the original text in
        // oldData entry 5 always passes.
        if( checker.check_not_grp_multiple_numbers( jTextField8.getText(), jTextField7.getText() ) || oldData.get(5).equals(jTextField8.getText()) ) {
            make_good( jTextField8 );
            return true;
        }
        make_bad( jTextField8 );
        return false;
    }
    
    /* Checks if input is OK in jTextField P1 */
    private boolean check_pf1() {
        // check_pf2 is re-run in both branches so the confirmation field's color follows edits
        // made in the first field.
        String temp = "";
        
        for( int i = 0; i < jPasswordField1.getPassword().length; i++ ) {
            temp += jPasswordField1.getPassword()[i];
        }
        
        if( checker.check_password( temp ) ) {
            make_good( jPasswordField1 );  /* Re-check second field */
            check_pf2();
            return true;
        } else {
            make_bad( jPasswordField1 ); /* Re-check second field */
            check_pf2();
        }
        return false;
    }
    
    /* Checks if input is OK in jTextField P2 */
    private boolean check_pf2() {
        String temp1 = "", temp2 = "";
        
        /* Get password from both lines */
        for( int i = 0; i < jPasswordField1.getPassword().length; i++ ) {
            temp1 += jPasswordField1.getPassword()[i];
        }
        
        for( int i = 0; i < jPasswordField2.getPassword().length; i++ ) {
            temp2 += jPasswordField2.getPassword()[i];
        }
        
        // With the confirmation empty, temp2 is still the "" literal itself, so the reference test
        // fails and the field stays yellow; any typed character makes temp2 a new string and then
        // equals decides. An empty password therefore never passes, and neither does
        // input_checked.
        if( temp1.equals(temp2) && temp2 != "" ) {
            make_good( jPasswordField2 );
            return true;
        } else {
            make_bad( jPasswordField2 );
        }
        return false;
        
    }
    
    /* Checks if input is OK in jTextField 5 (username) */
    private boolean check_f5() {
        // The real name passes when check_userName approves it or it equals oldData entry 2.
        if( checker.check_userName( jTextField5.getText() ) || oldData.get(2).equals(jTextField5.getText()) ) {
            make_good( jTextField5 );
            return true;
        }
        make_bad( jTextField5 );
        return false;
    }
    
    /* Declarations */
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    /**
     * Displays dComboModel, the managed groups edited by the Add and Remove actions.
     */
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel1;
    /**
     * Shows the manager name resolved from jTextField6; it is hidden while that field fails its
     * check.
     */
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Both password fields start empty; a matching password the checker accepts must be typed for
     * Apply to get past input_checked.
     */
    private javax.swing.JPasswordField jPasswordField1;
    private javax.swing.JPasswordField jPasswordField2;
    /**
     * Roles set by getData: 3 user number, 4 login as loaded, 9 new login, 5 real name, 6 manager
     * number, 7 main group, 8 comma-separated additional groups.
     */
    private javax.swing.JTextField jTextField3;
    private javax.swing.JTextField jTextField4;
    private javax.swing.JTextField jTextField5;
    private javax.swing.JTextField jTextField6;
    private javax.swing.JTextField jTextField7;
    private javax.swing.JTextField jTextField8;
    private javax.swing.JTextField jTextField9;
    
    /* Declares the internal user number */
    private String store_user = "";
    
    /**
     * Holds the six original values; a check accepts a field whose text equals its original even
     * when the checker would reject that value, for example the user's own number.
     */
    private ArrayList<String> oldData = new ArrayList<String>();
    
    /* This is the object that is able to get all defined groups
       and tell all the stuff that is already defined
     */
    private AMBSChecker checker = null;
    
    
    /* ComboBox data model object */
    private DefaultComboBoxModel dComboModel = new DefaultComboBoxModel();
    
    /**
     * Each key release re-validates just that field, so colors update while typing; Apply re-runs
     * all checks anyway.
     */
    private void jTextField3KeyReleased(java.awt.event.KeyEvent evt) {
        check_f3();
    }
    
    private void jTextField9KeyReleased(java.awt.event.KeyEvent evt) {
        check_f9();
    }
    
    private void jPasswordField1KeyReleased(java.awt.event.KeyEvent evt) {
        check_pf1();
    }
    
    private void jPasswordField2KeyReleased(java.awt.event.KeyEvent evt) {
        check_pf2();
    }
    
    private void jTextField5KeyReleased(java.awt.event.KeyEvent evt) {
        check_f5();
    }
    
    private void jTextField6KeyReleased(java.awt.event.KeyEvent evt) {
        check_f6();
    }
    
    private void jTextField7KeyReleased(java.awt.event.KeyEvent evt) {
        check_f7();
    }
    
    private void jTextField8KeyReleased(java.awt.event.KeyEvent evt) {
        check_f8();
    }
    
    /**
     * AMBSDB_Users.UserList supplies a user entry; its number replaces the field text, and
     * check_f6 runs afterwards even when nothing was picked.
     */
    private void jTextField6MouseReleased(java.awt.event.MouseEvent evt) {
        String temp = AMBSDB_Users.UserList( DBLink );
        
        if( temp != "" )
            jTextField6.setText( AMBSDB_Users.getNumber( temp ) );
        
        check_f6();
    }
    
    /**
     * Same as the manager field, but the picked group's number comes from AMBSDB_Groups.GroupList
     * and is checked by check_f7.
     */
    private void jTextField7MouseReleased(java.awt.event.MouseEvent evt) {
        String temp = AMBSDB_Groups.GroupList( DBLink );
        
        if( temp != "" )
            jTextField7.setText( AMBSDB_Groups.getNumber( temp ) );
        
        check_f7();
    }
    
    private void jTextField8MouseReleased(java.awt.event.MouseEvent evt) {
        String temp = AMBSDB_Groups.GroupList( DBLink );
        String groups = jTextField8.getText();
        // A separating comma is appended first unless the text is empty or already ends with one,
        // then the picked number and a trailing comma: "3" becomes "3,7,", "3," becomes "3,7,",
        // and an empty field becomes "7,".
        if( !groups.equals("") && !groups.endsWith(",") )
            groups += ",";
        
        if( temp != "" )
            jTextField8.setText( groups+AMBSDB_Groups.getNumber( temp )+"," );
        
        check_f8();
    }
    
    /**
     * Connection holder shared by every method and passed to each AMBS helper; it exists from
     * construction and is opened in the constructor.
     */
    AMBS_ConnectRulez DBLink = new AMBS_ConnectRulez();
    
    private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();
        jTextField4 = new javax.swing.JTextField();
        jTextField5 = new javax.swing.JTextField();
        jTextField6 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jTextField7 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jTextField8 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jPasswordField1 = new javax.swing.JPasswordField();
        jLabel8 = new javax.swing.JLabel();
        jPasswordField2 = new javax.swing.JPasswordField();
        jLabel9 = new javax.swing.JLabel();
        jTextField9 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jComboBox1 = new javax.swing.JComboBox();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        
        // Closing through the window frame disposes the dialog like the Close button, without
        // saving.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N
        setResizable(false);
        
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_UserInfo")));
        jPanel2.setName("jPanel2"); // NOI18N
        
        // Fonts and the jLabel10 text come from the application resource map for this class, while
        // label texts come from the ambs/Bundle resource bundle.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(ambs.AMBSApp.class).getContext().getResourceMap(AMBSUser_Edit_Edit.class);
        jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
        jLabel1.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_User_Number"));
        jLabel1.setName("jLabel1"); // NOI18N
        
        jLabel2.setFont(resourceMap.getFont("jLabel2.font")); // NOI18N
        jLabel2.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_User_Login"));
        jLabel2.setName("jLabel2"); // NOI18N
        
        jLabel3.setFont(resourceMap.getFont("jLabel3.font")); // NOI18N
        jLabel3.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_User_Name"));
        jLabel3.setName("jLabel3"); // NOI18N
        
        jLabel4.setFont(resourceMap.getFont("jLabel4.font")); // NOI18N
        jLabel4.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_User_Manager"));
        jLabel4.setName("jLabel4"); // NOI18N
        
        jTextField3.setFont(resourceMap.getFont("jTextField3.font")); // NOI18N
        jTextField3.setName("jTextField3"); // NOI18N
        jTextField3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField3KeyReleased(evt);
            }
        });
        
        // jTextField4 is read-only: it keeps the loaded login that Apply uses to find the
        // rights-table entry, while jTextField9 carries the new one.
        jTextField4.setEditable(false);
        jTextField4.setFont(resourceMap.getFont("jTextField4.font")); // NOI18N
        jTextField4.setName("jTextField4"); // NOI18N
        
        jTextField5.setFont(resourceMap.getFont("jTextField5.font")); // NOI18N
        jTextField5.setName("jTextField5"); // NOI18N
        jTextField5.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField5KeyReleased(evt);
            }
        });
        
        jTextField6.setFont(resourceMap.getFont("jTextField6.font")); // NOI18N
        jTextField6.setName("jTextField6"); // NOI18N
        // jTextField6, 7 and 8 react to both clicks, which pick from a list, and typing, which
        // re-checks the text.
        jTextField6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTextField6MouseReleased(evt);
            }
        });
        jTextField6.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField6KeyReleased(evt);
            }
        });
        
        jLabel5.setFont(resourceMap.getFont("jLabel5.font")); // NOI18N
        jLabel5.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_User_Group"));
        jLabel5.setName("jLabel5"); // NOI18N
        
        jTextField7.setFont(resourceMap.getFont("jTextField7.font")); // NOI18N
        jTextField7.setName("jTextField7"); // NOI18N
        jTextField7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTextField7MouseReleased(evt);
            }
        });
        jTextField7.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField7KeyReleased(evt);
            }
        });
        
        jLabel6.setFont(resourceMap.getFont("jLabel6.font")); // NOI18N
        jLabel6.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_User_Groups"));
        jLabel6.setName("jLabel6"); // NOI18N
        
        jTextField8.setFont(resourceMap.getFont("jTextField8.font")); // NOI18N
        jTextField8.setName("jTextField8"); // NOI18N
        jTextField8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTextField8MouseReleased(evt);
            }
        });
        jTextField8.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField8KeyReleased(evt);
            }
        });
        
        jLabel7.setFont(resourceMap.getFont("jLabel7.font")); // NOI18N
        jLabel7.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_User_Password"));
        jLabel7.setName("jLabel7"); // NOI18N
        
        jPasswordField1.setFont(resourceMap.getFont("jPasswordField1.font")); // NOI18N
        jPasswordField1.setName("jPasswordField1"); // NOI18N
        jPasswordField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jPasswordField1KeyReleased(evt);
            }
        });
        
        jLabel8.setFont(resourceMap.getFont("jLabel8.font")); // NOI18N
        jLabel8.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_RetypePasswd"));
        jLabel8.setName("jLabel8"); // NOI18N
        
        jPasswordField2.setFont(resourceMap.getFont("jPasswordField2.font")); // NOI18N
        jPasswordField2.setName("jPasswordField2"); // NOI18N
        jPasswordField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jPasswordField2KeyReleased(evt);
            }
        });
        
        jLabel9.setFont(resourceMap.getFont("jLabel9.font")); // NOI18N
        jLabel9.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_User_NewLogin"));
        jLabel9.setName("jLabel9"); // NOI18N
        
        jTextField9.setFont(resourceMap.getFont("jTextField9.font")); // NOI18N
        jTextField9.setName("jTextField9"); // NOI18N
        jTextField9.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField9KeyReleased(evt);
            }
        });
        
        jLabel10.setFont(resourceMap.getFont("jLabel10.font")); // NOI18N
        jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N
        
        jLabel11.setFont(resourceMap.getFont("jLabel11.font")); // NOI18N
        jLabel11.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("Examples_Group"));
        jLabel11.setName("jLabel11"); // NOI18N
        
        jLabel12.setFont(resourceMap.getFont("jLabel12.font")); // NOI18N
        jLabel12.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("Example_Groups"));
        jLabel12.setName("jLabel12"); // NOI18N
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2)
                .addComponent(jLabel1)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel6)
                .addGap(95, 95, 95)
                .addComponent(jTextField8, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel7)
                .addComponent(jLabel8)
                .addComponent(jLabel3)
                .addComponent(jLabel4)
                .addComponent(jLabel5))
                .addGap(67, 67, 67)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTextField7, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                .addComponent(jTextField5, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                .addComponent(jPasswordField2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                .addComponent(jPasswordField1, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)))
                .addComponent(jLabel9)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(170, 170, 170)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jTextField9, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                .addComponent(jTextField3, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                .addComponent(jTextField4, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE))
                .addGap(54, 54, 54)))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel12))
                .addContainerGap())
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(9, 9, 9)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel9)
                .addComponent(jTextField9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel7)
                .addComponent(jPasswordField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel8)
                .addComponent(jPasswordField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel5)
                .addComponent(jTextField7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel11))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel6)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel12)))
                .addContainerGap(22, Short.MAX_VALUE))
                );
        
        org.jdesktop.application.ApplicationContext context = org.jdesktop.application.Application.getInstance(ambs.AMBSApp.class).getContext();
        // The action is looked up by its method name string, so renaming an @Action method
        // requires changing this key as well.
        jButton2.setAction(context.getActionMap(AMBSUser_Edit_Edit.class, this).get("User_Edit_Edit_Apply")); // NOI18N
        jButton2.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Apply"));
        jButton2.setName("jButton2"); // NOI18N
        
        jButton1.setAction(context.getActionMap(AMBSUser_Edit_Edit.class, this).get("User_Edit_Edit_Close")); // NOI18N
        jButton1.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Close"));
        jButton1.setName("jButton1"); // NOI18N
        
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("User_Edit_ManagPanel")));
        jPanel1.setName("jPanel1"); // NOI18N
        
        jComboBox1.setFont(resourceMap.getFont("jComboBox1.font")); // NOI18N
        jComboBox1.setName("jComboBox1"); // NOI18N
        
        // The Add and Remove buttons act only on dComboModel; nothing reaches the database until
        // Apply.
        jButton3.setAction(context.getActionMap(AMBSUser_Edit_Edit.class, this).get("User_Edit_Edit_AddManagedGroup")); // NOI18N
        jButton3.setFont(resourceMap.getFont("jButton3.font")); // NOI18N
        jButton3.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Add"));
        jButton3.setName("jButton3"); // NOI18N
        
        jButton4.setAction(context.getActionMap(AMBSUser_Edit_Edit.class, this).get("User_Edit_Edit_RemoveManagedGroup")); // NOI18N
        jButton4.setFont(resourceMap.getFont("jButton4.font")); // NOI18N
        jButton4.setText(java.util.ResourceBundle.getBundle("ambs/Bundle").getString("mainApp_Remove"));
        jButton4.setName("jButton4"); // NOI18N
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                .addGap(38, 38, 38)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jButton3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(297, Short.MAX_VALUE))
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jButton3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton4)
                .addGap(16, 16, 16))
                );
        
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.LEADING, layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton1)
                .addComponent(jButton2))
                .addContainerGap())
                );
        
        // pack sizes the non-resizable dialog from the layouts' preferred sizes.
        pack();
    }
    
}
