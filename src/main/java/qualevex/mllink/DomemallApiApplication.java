/*
 * Boots the Spring application in one of two ways: standalone through main, or as a WAR deployed
 * in a servlet container through the initializer's configure hook. Both routes register this class
 * as the configuration source.
 */
package qualevex.mllink;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication
public class DomemallApiApplication extends SpringBootServletInitializer {

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(DomemallApiApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(DomemallApiApplication.class, args);
    }

}
