/*
 * A sealed base for wrappers around java.lang.reflect.Type. Equality, hashing and toString are
 * based on the wrapped type, and annotations are looked up by matching their fully qualified name.
 */
package reflection

import names.FqName
import structure.JavaType
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

sealed class ReflectJavaType : JavaType {

    protected abstract val reflectType: Type

    override fun equals(other: Any?) =
        (other is ReflectJavaType) && (reflectType == other.reflectType)

    override fun hashCode() = reflectType.hashCode()

    override fun findAnnotation(fqName: FqName) =
        annotations.firstOrNull { it.classId?.asSingleFqName() == fqName }

    override fun toString() = "${javaClass.name}: $reflectType"

    companion object {
        /**
         * Picks the wrapper by the kind of type. For example, the int primitive class goes to
         * JavaClassType, String[] or a generic array goes to LanraTixDetailsStatus, a wildcard
         * goes to WildcardJavaType, and a plain String class falls through to DebugOption.
         */
        fun create(type: Type): ReflectJavaType =
            when {
                (type is Class<*>) && type.isPrimitive -> JavaClassType(type)
                (type is GenericArrayType) || (type is Class<*> && type.isArray) -> LanraTixDetailsStatus(type)
                (type is WildcardType) -> WildcardJavaType(type)
                else -> DebugOption(type)
            }
    }
}
