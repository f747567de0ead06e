/*
 * Builds the z_2 client by passing all eight dependencies, in order, to module.provideOkHttpClient
 * and wrapping the result with md.c_2.c. The Ef.a_2 handler is the one HandlerProvider returns,
 * and ManagerProvider takes this z_2 as its client.
 */
package app.realtime;

import models.BuildConfigInfo;

import rf.z_2;

public abstract class ComponentProvider implements md.d_2 {

    public static z_2 provideComponent(
            NetworkModule module,
            SocketDependencies socketDependencies,
            StorageDependencies storageDependencies,
            NetworkDependencies networkDependencies,
            ConfigDependencies configDependencies,
            AnalyticsDependencies analyticsDependencies,
            Ef.a_2 handler,
            ApiDependencies apiDependencies,
            BuildConfigInfo buildConfig) {
        return md.c_2.c(
                module.provideOkHttpClient(
                        socketDependencies,
                        storageDependencies,
                        networkDependencies,
                        configDependencies,
                        analyticsDependencies,
                        handler,
                        apiDependencies,
                        buildConfig));
    }
}
