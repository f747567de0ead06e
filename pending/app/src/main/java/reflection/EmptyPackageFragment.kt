/*
 * A JavaPackage for a given name that exposes no annotations, classes or subpackages. Equality and
 * hash come from fqName alone, so two fragments with the same name are interchangeable as keys.
 */
package reflection

import names.FqName
import names.Name
import structure.JavaAnnotation
import structure.JavaClass
import structure.JavaPackage

class EmptyPackageFragment(override val fqName: FqName) : ReflectJavaElement(), JavaPackage {
    override val annotations: List<JavaAnnotation>
        get() = emptyList()

    override fun findAnnotation(fqName: FqName): JavaAnnotation? = null

    override val isEmpty: Boolean
        get() = false
    override val subPackages: Collection<JavaPackage>
        get() = emptyList()

    override fun getClasses(nameFilter: (Name) -> Boolean): Collection<JavaClass> = emptyList()

    override fun toString() = "${javaClass.name}: $fqName"
    override fun equals(other: Any?) =
            other is EmptyPackageFragment && fqName == other.fqName

    override fun hashCode() = fqName.hashCode()
}
