package special.hdvideoplayer.player.video.model;

/**
 * Holds one MediaStore file row or one saved favorite.
 */
public class MediaItem {

    private int id;
    private int mediaType;
    private long dateTaken;

    /**
     * Holds the date label built by formatDateLabel. Favorites loaded from the database leave it
     * empty.
     */
    private String newData;
    private String bucketId;
    /**
     * Holds the bucket display name for MediaStore items. For favorites, it holds the "Favorite"
     * album name.
     */
    private String parent;
    private String path;


    public MediaItem() {
        super();
    }

    public MediaItem(int id, int mediaType, long dateTaken, String newData, String bucketId,
                     String parentName, String path) {
        super();
        this.id = id;
        this.mediaType = mediaType;
        this.dateTaken = dateTaken;

        this.newData = newData;
        this.bucketId = bucketId;
        this.parent = parentName;
        this.path = path;
    }


    public String getBucketId()
    {
        return bucketId;
    }


    public int getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }


    public long getDateTaken() {
        return dateTaken;
    }



    public String getNewData()
    {
        return newData;
    }

    public int getMediaType() {
        return mediaType;
    }


    public void setBucketId(String bucketId)
    {
        this.bucketId = bucketId;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }


    public void setNewData(String newData)
    {
        this.newData = newData;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return "CustomMedia{" +
                "mediaId=" + id +
                ", mediaParent='" + parent + '\'' +
                ", mediaPath='" + path + '\'' +
                '}';
    }


}
