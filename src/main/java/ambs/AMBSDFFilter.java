package ambs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class AMBSDFFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        String filename = file.getName();
        // The match is case-sensitive, so "X.ADF" is rejected. Directories are accepted, so a
        // chooser can navigate into them.
        return file.isDirectory() || filename.endsWith(".adf");
    }

    @Override
    public String getDescription() {
        // Label shown for this filter in the file chooser.
        return "*.adf";
    }
}
