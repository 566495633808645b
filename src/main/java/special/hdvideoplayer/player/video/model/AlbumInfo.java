package special.hdvideoplayer.player.video.model;

/**
 * One album of the home grid: a bucket, its name, the path of its newest file and its file count.
 */
public class AlbumInfo {

    private String bucketId;
    private String name;
    private String path;
    private int count;

    public AlbumInfo(String bucketId, String name, String path, int count, int mediaType) {
        this.bucketId = bucketId;
        this.name = name;
        this.path = path;
        this.count = count;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }
}
