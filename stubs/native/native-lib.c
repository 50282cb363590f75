/*
 * Stand-in for the SDK's native library "native-lib", which is not here. SafeManager loads it
 * when the class is first used and declares no native method, so an empty library lets the
 * device checks run. The build compiles it for this machine into target/native.
 */
