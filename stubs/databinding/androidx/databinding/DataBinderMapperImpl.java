// Stand-in for the androidx data binding runtime (not served on Maven Central): the app's top-level mapper
// as the data binding compiler writes it, merging the app module's mapper (which brings jax.base and the
// base adapters). The forum and user modules' mappers are named by class, so that the chain holds them
// once they are in the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.almefen.view.DataBinderMapperImpl());
        addMapper("com.almefen.mod.bbs.DataBinderMapperImpl");
        addMapper("com.almefen.mod.user.DataBinderMapperImpl");
    }
}
