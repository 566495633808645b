/*
 * Serializable record of one file listed by StatusFileUtils.loadStatuses: a type code, an absolute
 * path, a name, and a selection flag that starts false.
 */
package special.hdvideoplayer.player.model;

import java.io.Serializable;

public class SavedStatusModel implements Serializable {

    public boolean isSelected = false;
    /**
     * loadStatuses sets 1 for images and 2 for videos.
     */
    public int fileType;
    public String filePath;
    public String fileName;

    public SavedStatusModel(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "Story_ModelSaved{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
