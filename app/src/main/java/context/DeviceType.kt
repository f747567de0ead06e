package context

/** The kind of device a DeviceInfo describes. */
enum class DeviceType { MOBILE, TABLET, TV, DESKTOP, GAMING_CONSOLE, BOT, OTHER }
