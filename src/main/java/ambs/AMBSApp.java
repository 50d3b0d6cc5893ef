/*
 * Starts the Swing Application Framework application: main launches AMBSApp, whose startup creates
 * the AMBSView main view, keeps it in inst and shows it.
 */
package ambs;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class AMBSApp extends SingleFrameApplication {

    /** main view instance */
    public AMBSView inst = null;

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {

        inst = new AMBSView(this);

        show(inst);

    }

    /** This method is to initialize the specified window by injecting resources.
     * No additional configuration is done here.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /** A convenient static getter for the application instance.
     * @return the instance of AMBSApp
     */
    public static AMBSApp getApplication() {
        // Returns the instance created by launch, which AMBSAlert uses to find the main frame.
        return Application.getInstance(AMBSApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(AMBSApp.class, args);
    }
}
