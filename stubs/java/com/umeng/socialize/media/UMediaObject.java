/*
 * Stand-in for the Umeng social SDK's UMediaObject (com.umeng.socialize.media), which no
 * registry serves: written from this app's calls. What UMSocialService.setShareMedia and
 * WeiXinShareContent.setShareMedia take: a platform's share content or an image.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
