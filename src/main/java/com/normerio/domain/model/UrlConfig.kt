package com.normerio.domain.model

/**
 * The url_config remote config value. No caller reads a member of it yet.
 */
class UrlConfig
