/*
 * Adapts a record component held as an untyped object by reading its accessor and type through
 * RecordComponentReflection. Each getter throws NoSuchMethodError when that helper returns null,
 * and the type is wrapped in DebugOption. isVararg always reports false.
 */
package reflection

import structure.JavaRecordComponentModel
import structure.JavaType

import java.lang.reflect.Member

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class JavaRecordComponent(private val recordComponent: Any) : ReflectJavaMember(), JavaRecordComponentModel {
    override fun getAccessor(): Member =
        RecordComponentReflection.getAccessor(recordComponent)
            ?: throw NoSuchMethodError("Can't find `getAccessor` method")

    override fun isVararg() = false

    override val type: JavaType
        get() =
            RecordComponentReflection.getType(recordComponent)?.let { DebugOption(it) }
                ?: throw NoSuchMethodError("Can't find `getType` method")
}
