/*
 * Loads full place details. One query reads the item's own columns. Then, for each resulting
 * place, the category, multimedia and parameter repositories are asked in turn and their answers
 * are copied in.
 */
package pl.norririo.treespot.guideRepository.place

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * A place with its description, contacts, public categories, multimedia and parameters.
 */
internal class SqlPlaceDetailRepository(
    private val categoryRepository: CategoryRepository,
    private val multimediaRepository: ItemMultimediaRepository,
    private val parameterRepository: ParameterRepository,
) : TreespotRepository<PlaceDetail>(PlaceDetailConverter()), PlaceDetailRepository {

    /** The item's own columns; phone numbers are stored separated by commas. */
    private class PlaceDetailConverter : Converter<PlaceDetail>() {
        /**
         * Reused for the shared item columns, so the detail query must also select every column
         * PlaceConverter reads.
         */
        private val placeConverter = PlaceConverter()

        override fun convert(reader: PrimitivesReader): PlaceDetail {
            val place = placeConverter.convert(reader)
            // Fields held by other tables are left empty here and filled by load; isFavourite is
            // set false here and load keeps it. Phone text "1, 2,," gives ["1", "2"], and an empty
            // column gives no numbers.
            return PlaceDetail(
                place = place,
                description = HtmlDescription(reader.getString("item.description")),
                isRecommended = place.isRecommended,
                www = Www(reader.getString("item.www")),
                email = EmailAddress(reader.getString("item.email")),
                numbers = PhoneNumbers(reader.getString("item.phone").split(',').map { it.trim() }.filter { it.isNotEmpty() }),
                parentId = ItemId(reader.getInt("item.parent_id")),
                isFavourite = false,
                inCategories = emptyList(),
                multimedia = emptyList(),
                dateAdd = reader.getDate("item.date_add"),
                dateModify = reader.getDate("item.date_modify"),
                params = emptyList(),
            )
        }
    }

    /**
     * Shared by both lookups so that they select the same columns.
     */
    private fun builder() = ItemSqlBuilder().withSimple().withPostalCode().withCity().withDetails()

    /**
     * Fails with NoSuchElementException when no item has this id.
     */
    override suspend fun getPlaceDetail(itemId: ItemId): PlaceDetail =
        load(builder().filterById { it.equalTo(itemId) }.buildSql()).first()

    /**
     * An empty result gives an empty list, with no further lookups.
     */
    override suspend fun getPlaceDetailsRelatedToTrip(id: ItemId): List<PlaceDetail> =
        load(builder().filterByTripId { it.equalTo(id) }.buildSql())

    /**
     * Only the main query runs inside the IO block. The per-place lookups run afterwards on the
     * caller's context, one place at a time with three calls each, so n places cost 3n extra
     * calls.
     */
    private suspend fun load(sql: RawSql): List<PlaceDetail> =
        withContext(DispatcherProvider.IO) { simpleGetAndConvertItems(sql) }.map { detail ->
            val id = detail.place.id
            // copy replaces only the three lists and keeps every column the converter read.
            detail.copy(
                inCategories = categoryRepository.getCategoriesOf(id, onlyPublic = true),
                multimedia = multimediaRepository.get(id),
                params = parameterRepository.getValuesForItem(id),
            )
        }
}
