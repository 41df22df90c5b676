/*
 * Keeps the most recently fetched vendor list and TCF declarations, which are writable only
 * through the two suspend loaders. Each stays null until its loader succeeds. If a fetch throws
 * ConsentException, the assignment is skipped and the earlier value remains.
 */
package tcf.vendors

import com.usercentrics.tcf.core.model.gvl.Declarations
import com.usercentrics.tcf.core.model.gvl.VendorList

import consent.fetch.ConsentApiRepository

import app.remote.RemoteDataSource

import errors.ConsentException

class VendorDataLoader(
    val vendorListRepository: ConsentApiRepository,
    private val declarationsRepository: RemoteDataSource
) {
    var vendorList: VendorList? = null
        private set

    var declarations: Declarations? = null
        private set

    @Throws(ConsentException::class)
    suspend fun loadVendorList() {
        vendorList = vendorListRepository.fetchVendorList()
    }

    @Throws(ConsentException::class)
    suspend fun loadDeclarations(language: String) {
        declarations = declarationsRepository.fetchTcfDeclarations(language)
    }
}
