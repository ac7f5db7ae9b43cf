package image

import com.normerio.domain.model.Image

/** Image addresses of menu items. */
object ImageLoader {
    /** The url of the first image of the group (any group when null): its own url, else the file under [imagePath]. */
    fun getImageUrl(groupName: String?, images: List<Image>, imagePath: String?): String? =
        images.firstOrNull { groupName == null || it.groupName == groupName }?.let { it.url ?: imagePath?.let { path -> path + it.fileName } }
}
