// Stand-in for androidx.compose.ui:ui-tooling-preview (not in the pom): the IDE-preview annotation and device names.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class Preview(val device: String = "", val showBackground: Boolean = false, val backgroundColor: Long = 0)

object Devices {
    const val NEXUS_5 = "id:Nexus 5"
}
