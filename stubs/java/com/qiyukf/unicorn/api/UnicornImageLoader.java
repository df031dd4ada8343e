// Stand-in for Qiyu customer service SDK (com.qiyukf.unicorn.api): the image loader the app hands to Unicorn.init.
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
