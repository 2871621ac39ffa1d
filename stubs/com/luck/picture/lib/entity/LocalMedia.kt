// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib, not served by a registry):
// one picked picture, its path (a content or file uri) and its mime type.
package com.luck.picture.lib.entity

class LocalMedia(var path: String = "", var pictureType: String = "image/jpeg")
