package browserswitch

/** How UriLauncher starts the browser activity: in a new task, or clearing the activities above it. */
enum class LaunchMode {
  ACTIVITY_NEW_TASK,
  ACTIVITY_CLEAR_TOP,
}
