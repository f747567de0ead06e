/*
 * Wraps a Class that ReflectJavaType.create sends here for primitives. type maps Void.TYPE to null
 * and maps every other class to a classifier type looked up by its JVM name.
 */
package reflection

import builtins.ClassifierType
import jvmtypes.JvmClassName
import structure.JavaAnnotation
import structure.JavaClass

class JavaClassType(override val reflectType: Class<*>) : ReflectJavaType(), JavaClass {
    override val isNullable = false

    override val annotations: Collection<JavaAnnotation> = emptyList()

    override val type: ClassifierType? get() =
        if (reflectType == Void.TYPE) {
            null
        } else {
            JvmClassName.byClassName(reflectType.name).classifierType()
        }
}
