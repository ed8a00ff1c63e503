package config

/** The ad settings that the ad slots inject; nothing reads a member of it yet. */
class AdConfig
