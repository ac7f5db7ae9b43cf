package navigation

/** Injected into every BaseAuthViewModel; the view models navigate through NavigationCommand. */
class NavigationManager
