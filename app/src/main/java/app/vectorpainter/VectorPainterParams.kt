package app.vectorpainter

/** The vector image SwipeActionsConfig carries (its name in the first commit). */
typealias VectorPainterParams = androidx.compose.ui.graphics.vector.ImageVector
