/*
 * Downloads event 101, opens Downloads from the drawer and waits for the handbook row; download
 * all should then leave handbook_101.pdf non-empty in the folder FileHandler.getBaseFolder gives
 * for view_All.
 */
package com.torbevo.download;


import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.core.FileHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;


@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** Downloads lists the event's documents; "download all" puts each file in its section's folder under mtss. */
    @Test
    public void documentDownloadsIntoSectionFolderAndIsListed() throws Exception {
        TestBackend.download("101");
        Gridhome home = Screen.drawer(R.id.downloads);
        TestBackend.until(() -> Screen.texts(home.findViewById(R.id.recyclerView)).contains("Attendee Handbook"));
        home.findViewById(R.id.downloadAllBtn).performClick();
        File file = new File(FileHandler.getBaseFolder(home, "view_All"), "handbook_101.pdf");
        // The file is written asynchronously, so its length is polled rather than checked once.
        TestBackend.until(() -> file.length() > 0);
    }
}
