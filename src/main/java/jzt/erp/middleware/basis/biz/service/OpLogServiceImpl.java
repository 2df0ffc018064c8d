/*
 * Persists one operation log entry per call through the repository's saveAndFlush, so the insert
 * is sent to the database at once instead of waiting for a later flush.
 */
package jzt.erp.middleware.basis.biz.service;

import jzt.erp.middleware.basis.contracts.entity.OpLogInfo;
import jzt.erp.middleware.basis.contracts.service.OpLogService;
import jzt.erp.middleware.basis.repository.OpLogInfoRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OpLogServiceImpl implements OpLogService {

    @Autowired
    private OpLogInfoRepository opLogInfoRepository;

    @Override
    public void SaveOplog(OpLogInfo opLogInfo) {
        opLogInfoRepository.saveAndFlush(opLogInfo);
    }
}
