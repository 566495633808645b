/*
 * Serializable record of one status file (a type code, an absolute path and a name) plus a
 * selection flag; StatusDetails reads a list of them from intent extras and saved state.
 */
package special.hdvideoplayer.player.model;

import java.io.Serializable;

public class DownloadStatusModel implements Serializable {

    public boolean isSelected = false;
    /**
     * 2 marks a video; other values are treated as non-video.
     */
    public int fileType;
    public String filePath;
    public String fileName;

    public DownloadStatusModel(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "Sroey_ModelStatus{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
