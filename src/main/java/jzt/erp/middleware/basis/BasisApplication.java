package jzt.erp.middleware.basis;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;

/**
 * Starts the master-data service: the services, their repositories and the outside pieces
 * (the lookup, message and sign-in stand-ins) in one Spring context.
 */
@SpringBootApplication(scanBasePackages = {"jzt.erp.middleware", "com.jzt.wotu"})
@EnableCaching
public class BasisApplication {

    public static void main(String[] args) {
        SpringApplication.run(BasisApplication.class, args);
    }
}
