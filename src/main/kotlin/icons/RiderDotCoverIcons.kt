package icons

import com.intellij.util.ui.EmptyIcon
import javax.swing.Icon

object RiderDotCoverIcons {
    // Placeholders: blank images until the real ones are shipped.
    object SnapshotToolbar {
        /**
         * Blank 16-pixel icons keep the toolbar's usual icon size meanwhile.
         */
        val FlattenNamespaces: Icon = EmptyIcon.ICON_16
        val Highlighting: Icon = EmptyIcon.ICON_16
    }
}
