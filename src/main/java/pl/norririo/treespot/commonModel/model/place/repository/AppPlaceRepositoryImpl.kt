/*
 * Combines a place with its year and author parameter values and its first old photo into an
 * AppPlace. Both lookups fetch places from PlaceRepository first, then query parameters and
 * multimedia by each place's id.
 */
package pl.norririo.treespot.commonModel.model.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

class AppPlaceRepositoryImpl(
    private val placeRepository: PlaceRepository,
    private val parameterRepository: ParameterRepository,
    private val multimediaRepository: ItemMultimediaRepository,
) : AppPlaceRepository {

    override suspend fun getPlace(id: ItemId): AppPlace? {
        // An unknown id returns null before any other lookup runs.
        val place = placeRepository.getPlace(id) ?: return null

        val values = parameterRepository.getValuesForItem(place.id)
        // find keeps the first matching parameter; a value of another subtype casts to null, as
        // does a missing one.
        val year = (values.find { it.parameter.id == AppConstants.yearParamId } as? ParameterValue.IntValue)?.value
        val author = (values.find { it.parameter.id == AppConstants.authorParamId } as? ParameterValue.StringValue)?.text

        val multimedia = multimediaRepository.get(place.id)
        // Only the first Oldphoto is kept; none gives null.
        val oldphoto = multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>().firstOrNull()
        return AppPlace(place, year, author, oldphoto)
    }

    override suspend fun getPlaces(sql: RawSql, requestInterferer: (PrimitivesModifier) -> Unit): List<AppPlace> {
        // Each place runs its own two lookups in sequence inside map, so n places cost 2n extra
        // calls, and results keep the places' order.
        return placeRepository.getPlaces(sql, requestInterferer).map { place ->
            val values = parameterRepository.getValuesForItem(place.id)
            // Same year and author extraction as in getPlace.
            val year = (values.find { it.parameter.id == AppConstants.yearParamId } as? ParameterValue.IntValue)?.value
            val author = (values.find { it.parameter.id == AppConstants.authorParamId } as? ParameterValue.StringValue)?.text

            val multimedia = multimediaRepository.get(place.id)
            val oldphoto = multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>().firstOrNull()
            AppPlace(place, year, author, oldphoto)
        }
    }
}
