/*
 * Declares the one call that stores an OpLogInfo entry.
 */
package jzt.erp.middleware.basis.contracts.service;

import jzt.erp.middleware.basis.contracts.entity.OpLogInfo;

public interface OpLogService {

    void SaveOplog(OpLogInfo opLogInfo);
}
