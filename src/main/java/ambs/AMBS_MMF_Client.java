package ambs;

import javax.swing.JOptionPane;

/**
 * Receives broadcast notifications through MemMapProxy and displays the shared-memory text.
 */
public class AMBS_MMF_Client implements MemMapFileObserver
{
    /**
     * Lazy singleton without synchronization; two threads calling getInstance at once could each
     * create a proxy.
     */
    static private AMBS_MMF_Client inst; // => keep a single instance of client
    protected MemMapProxy proxy; // thru this we will be notified about the sending of the event

    // some config
    public final String fileMappingObjName  = "Mem_Map_File-{70122C30-0239-4f98-9D21-36885C8A8121}"; // this is a unique name for the application; used to denote the fileMapping Object

    // constructoru
    private AMBS_MMF_Client()
    {
        proxy = new MemMapProxy (this);
    }

    // get the instance of the object
    static public AMBS_MMF_Client getInstance()
    {
        if (inst == null)
            inst = new AMBS_MMF_Client();
        return inst;
    }

    // MemMapFileObserver methods
    public void onDataReady()
    {
        // 4 = read access to the mapping / view
        int mapFilePtr = MemMapFile.openFileMapping (4, false, fileMappingObjName);
        // A zero handle means the mapping could not be opened, for example because no server
        // created it; the notification is then ignored.
        if (mapFilePtr != 0)
        {
            int     viewPtr = MemMapFile.mapViewOfFile (mapFilePtr, 4, 0, 0, 0);

            if ( viewPtr != 0)
            {
                String content = MemMapFile.readFromMem(viewPtr);

                // The received text is shown as an error dialog with an empty title.
                AMBSAlert.Alert ("", content, JOptionPane.ERROR_MESSAGE);

                // The view is unmapped before the handle is closed, releasing resources in reverse
                // order of acquisition.
                MemMapFile.unmapViewOfFile(viewPtr);
            }

            MemMapFile.closeHandle (mapFilePtr);
        }
    }
}
