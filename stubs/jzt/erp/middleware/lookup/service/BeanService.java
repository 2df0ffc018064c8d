package jzt.erp.middleware.lookup.service;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the lookup library's filler of looked-up display fields. The entities here carry
 * no such fields, so a bean, a list or null is left as it is.
 */
@Service
public class BeanService {

    public void loadAllLookUp(Object beanOrList) {
    }
}
