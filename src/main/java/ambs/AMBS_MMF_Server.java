package ambs;

/**
 * Lazy singleton that owns the named shared-memory mapping which clients open under the same name.
 */
public class AMBS_MMF_Server
{
    private int mapFilePtr;
    private int viewPtr;

    // some config
    public final String fileMappingObjName  = "Mem_Map_File-{70122C30-0239-4f98-9D21-36885C8A8121}"; // this is a unique name for the application; used to denote the fileMapping Object
    /**
     * Size of the mapping in bytes; writeToMem gets no length, so messages are expected to fit
     * inside it.
     */
    public final int dwMemFileSize          = 2048; // dimensiunea zonei de memorie partajata

    private static AMBS_MMF_Server inst = null;

    // constructoru
    private AMBS_MMF_Server()
    {
        // creem fileMapping-ul (4 = read/write pages) & mappam un view of file intre applicatii (6 = read | write)
        mapFilePtr = MemMapFile.createFileMapping(4, 0, dwMemFileSize, fileMappingObjName);
        // viewPtr stays 0 when creating the mapping fails, and sendMessage then passes 0 to
        // writeToMem.
        if (mapFilePtr != 0)
            viewPtr = MemMapFile.mapViewOfFile (mapFilePtr, 6, 0, 0, 0);
    }

    // exemplu pattern singleton
    static public AMBS_MMF_Server getInstance()
    {
        if (inst == null)
            inst = new AMBS_MMF_Server ();
        return inst;
    }

    // destroy the content of the object  (=~ destructor)
    private void destroy()
    {
        // sterge safely
        if (viewPtr != 0)
            MemMapFile.unmapViewOfFile(viewPtr);

        // Both checks allow destroy to run after a partial construction where only the mapping
        // succeeded.
        if (mapFilePtr != 0)
            MemMapFile.closeHandle (mapFilePtr);

        // Clearing inst makes the next getInstance create a new mapping.
        inst = null;
    }

    // send a message to all 'listening' applications
    public void sendMessage(String msg)
    {
        // Empty messages are neither written nor broadcast; a null msg throws
        // NullPointerException.
        if (msg.equals("") == false)
        {
            MemMapFile.writeToMem(viewPtr, msg);
            MemMapFile.broadcast(); // broadcast it to all apps
        }
    }
}
