/*
 * Annotation processor that maps each route path found on MRoute-annotated classes to that class's
 * qualified name. It writes the map into a generated Java class that implements IRouter. init runs
 * first and fixes the module name and the target package. process then calls generateFile, which
 * collects the map, and generateMap emits the source through the Filer. In the generated class,
 * the constructor fills a HashMap that getActivityName and getAllRouters both read.
 */
package com.almefen.jax.processor.process

import com.almefen.jax.annotation.MRoute
import com.almefen.jax.processor.IRouter
import com.almefen.jax.processor.MRouterConst
import com.squareup.javapoet.FieldSpec
import com.squareup.javapoet.JavaFile
import com.squareup.javapoet.MethodSpec
import com.squareup.javapoet.TypeSpec
import java.io.IOException
import java.util.HashMap
import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.ProcessingEnvironment
import javax.annotation.processing.RoundEnvironment
import javax.annotation.processing.SupportedAnnotationTypes
import javax.annotation.processing.SupportedOptions
import javax.annotation.processing.SupportedSourceVersion
import javax.lang.model.SourceVersion
import javax.lang.model.element.Modifier
import javax.lang.model.element.TypeElement

/**
 * Declaring the option is what lets init read the module name from processingEnv.options; the
 * processor only runs for MRoute annotations.
 */
@SupportedOptions(MRouterConst.ARGUMENTS_NAME)
@SupportedSourceVersion(SourceVersion.RELEASE_8)
@SupportedAnnotationTypes(MRouterConst.ANNOTATION_TYPE_ROUTE)
class MRouterProcessor : AbstractProcessor() {

    /**模块名称  */
    private var moduleName = System.currentTimeMillis().toString()

    /**
     * 包名
     */
    private lateinit var packageName: String

    override fun init(processingEnv: ProcessingEnvironment?) {
        super.init(processingEnv)

        //获取模块名称，通过在模块里面的gradle添加的参数获取
        val options: Map<String, String>? = processingEnv?.options
        // Without the option, the name becomes "m" plus the current milliseconds, which changes on
        // every build and keeps a letter first for package and class names.
        moduleName = options?.get(MRouterConst.ARGUMENTS_NAME) ?: "m" + System.currentTimeMillis().toString()
        // For example, "user_center" gives the package com.dalmevik.processor.user.center.
        packageName = MRouterConst.ANNOTATION_ROUTER_PKG + "." + moduleName.replace("_", ".").lowercase()
    }

    override fun process(
        set: MutableSet<out TypeElement>?,
        roundEnvironment: RoundEnvironment?
    ): Boolean {
        return generateFile(set, roundEnvironment)
    }

    /**
     * 生成文件
     *
     * @param annotations      注解
     * @param roundEnvironment 整个编译的环境
     * @return 是否处理完毕
     */
    private fun generateFile(annotations: MutableSet<out TypeElement>?, roundEnvironment: RoundEnvironment?): Boolean {
        // Rounds that carry no supported annotations end here without generating anything.
        if (annotations.isNullOrEmpty()) {
            return true
        }
        val routerMap = mutableMapOf<String, String>()
        val elementsAnnotatedWith = roundEnvironment?.getElementsAnnotatedWith(MRoute::class.java)
        if (!elementsAnnotatedWith.isNullOrEmpty()) {
            elementsAnnotatedWith.forEach { element ->
                val typeElement = element as TypeElement
                // The fully qualified class name becomes the value that the generated
                // getActivityName returns.
                val key = typeElement.qualifiedName.toString()
                val value = typeElement.getAnnotation(MRoute::class.java).path
                // Keyed by path, so if two classes declare the same path, the one iterated later
                // overwrites the earlier.
                routerMap[value] = key
            }
            // Only called when this round found at least one annotated element.
            generateMap(routerMap)
        }
        // Returning false leaves MRoute unclaimed, so other processors can still handle it.
        return false
    }

    /**
     * 生成文件
     *
     * @param routerMap
     */
    private fun generateMap(routerMap: Map<String, String>) {
        // 为Map类型的字段进行初始化
        val constructorBuilder = MethodSpec.constructorBuilder()
        constructorBuilder.addModifiers(Modifier.PUBLIC)
        // $T makes JavaPoet emit an import of java.util.HashMap in the generated file.
        constructorBuilder.addStatement("routerMap = new \$T<>()", HashMap::class.java)
        for ((key, value) in routerMap) {
            // Each entry becomes a literal put call; path "/user/login" with class
            // "a.b.LoginActivity" gives routerMap.put("/user/login", "a.b.LoginActivity").
            constructorBuilder.addStatement("routerMap.put(\"\$N\", \"\$N\")", key, value)
        }
        val constructorMethodSpec = constructorBuilder.build()
        // 实现接口的方法
        val getActivityNameMethodBuilder = MethodSpec.methodBuilder("getActivityName")
        getActivityNameMethodBuilder.addModifiers(Modifier.PUBLIC)
        getActivityNameMethodBuilder.returns(String::class.java)
        getActivityNameMethodBuilder.addParameter(
            String::class.java,
            "routerName"
        )
        getActivityNameMethodBuilder.beginControlFlow("if (routerMap.containsKey(routerName))")
        getActivityNameMethodBuilder.addStatement("return (String)routerMap.get(routerName)")
        getActivityNameMethodBuilder.endControlFlow()
        // An unknown path yields an empty string, not null.
        getActivityNameMethodBuilder.addStatement("return \"\"")
        val getActivityNameMethodSpec = getActivityNameMethodBuilder.build()

        // 实现接口的方法
        val getAllRoutersMethodBuilder = MethodSpec.methodBuilder("getAllRouters")
        getAllRoutersMethodBuilder.addModifiers(Modifier.PUBLIC)
        // Declared with the raw Map type to match the raw HashMap field.
        getAllRoutersMethodBuilder.returns(Map::class.java)
        getAllRoutersMethodBuilder.addStatement("return routerMap")
        val getAllRoutersMethodSpec = getAllRoutersMethodBuilder.build()
        // The $$ yields a literal dollar sign before the template, so module "user_center" gives
        // AnnotationRouter$USER_CENTER.
        val className = "AnnotationRouter$${moduleName.uppercase()}"

        val classBuilder = TypeSpec.classBuilder(className)
        classBuilder.addModifiers(Modifier.PUBLIC)

        // 添加上面创建的3个方法
        classBuilder.addMethod(constructorMethodSpec)
        classBuilder.addMethod(getActivityNameMethodSpec)
        classBuilder.addMethod(getAllRoutersMethodSpec)

        // 实现IRouter接口
        classBuilder.addSuperinterface(IRouter::class.java)
        // 添加 private 修饰的 routerMap 字段
        classBuilder.addField(HashMap::class.java, "routerMap", Modifier.PRIVATE)


        try {
            val javaFile = JavaFile.builder(packageName, classBuilder.build())
                .build()
            // IO errors from the Filer are printed and do not stop compilation.
            javaFile.writeTo(processingEnv.filer)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun generateConst(roundEnvironment: RoundEnvironment?, routerMap: Map<String, String>) {
        val className = "${patternName(this.moduleName)}RouterPath"

        val classBuilder = TypeSpec.classBuilder(className)
        classBuilder.addModifiers(Modifier.PUBLIC)

        routerMap.keys.forEach {
            val fieldName = it.replace("/","_").removePrefix("_").removeSuffix("_").uppercase()
            val fieldBuilder = FieldSpec.builder(String::class.java, fieldName, Modifier.PUBLIC, Modifier.FINAL, Modifier.STATIC)
            fieldBuilder.initializer(it)
            classBuilder.addField(fieldBuilder.build())
        }

        try {
            val javaFile = JavaFile.builder("com.dalmevik.processor.router", classBuilder.build())
                .build()
            javaFile.writeTo(processingEnv.filer)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Capitalises each underscore-separated part and lowercases the rest; "user_center" gives
     * "UserCenter", and null gives "".
     */
    private fun patternName(name: String?): String {
        val buffer = StringBuffer()
        if (name != null) {
            name.split("_").forEach {
                buffer.append(it.substring(0, 1).uppercase())
                buffer.append(it.substring(1).lowercase())
            }
        }
        return  buffer.toString()
    }
}
